/*
 * Supplies a session as a TreeNode.
 */
package com.welvitro.testing;

public interface SessionProvider {
    TreeNode getSession();
}
