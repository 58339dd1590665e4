/*
 * Predicate that ViewTreeSearch calls to decide which ViewNode2 nodes match.
 */
package com.welvitro.testing;

public interface NodeFilter {
    boolean matches(ViewNode2 viewNode);
}
