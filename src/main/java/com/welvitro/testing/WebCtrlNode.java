/*
 * Declares a node contract of an integer type code plus an untyped value.
 */
package com.welvitro.testing;

public interface WebCtrlNode {
    int getType();

    Object getValue();
}
