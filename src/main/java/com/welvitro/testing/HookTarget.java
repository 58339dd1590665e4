/*
 * An identified holder of an ObjectSource that accepts a session TreeNode.
 */
package com.welvitro.testing;

public interface HookTarget {

    public String getId();

    public ObjectSource getHook();

    public void setSession(TreeNode session);

}
