/*
 * Navigable node contract that adds name, type, arguments, visibility, parent, children, depth and
 * position to ObjectQuery, plus a SearchStep callback and tags.
 */
package com.welvitro.testing;

import java.util.ArrayList;

public interface TreeNode extends ObjectQuery
{
	public String getName2();
	public NodeType2 getType2();    
    public Object[] getArguments();
    public int getLevel();
    public boolean isVisible();
	public TreeNode getParent();
    public int getPosition();
    public ArrayList getChildren();	
	TreeNode withIndex(int index);
	public void setCallback(SearchStep callback); 
	public SearchStep getCallback();   
	public String[] getTags();
}
