/*
 * Answers point and view lookups across several windows. It asks each WindowFinder in turn, from
 * the last array entry to the first, and returns the first hit. A null array gives null or false.
 * The methods differ in what they ask a window: a view identity match, a hit test, a visibility
 * test, or a leaf search filtered by a point matcher.
 */
package com.welvitro.testing;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewLocator
{
	public static ViewNode2 findNodeForView(View view, WindowFinder[] windowFinders)
    {
        ViewNode2 result=null;
        if ( windowFinders==null)
        	return null;
        // Scanning backwards means a later window wins when two windows both hold a match; null
        // entries are skipped here.
        for (int i=windowFinders.length-1;i>=0;i--)
        {
            if (windowFinders[i]!=null)
            {
            	result=windowFinders[i].findNodeForView(view);
            	if ( result!=null)
            		break;
            }
        }
        return result;
    }

    public static ViewNode2 findNodeAt(WindowFinder[] windowFinders,int x,int y)
    {
    	ViewNode2 result = null;
    	if ( windowFinders == null )
    		return null;
    	for (int i=windowFinders.length-1;i>=0;i--)
    	{
	    	result = windowFinders[i].findNodeAt(x, y);
	    	if ( result!=null)
	    		break;
    	}
    	return result;
    }

    public static boolean isVisibleAt(WindowFinder[] windowFinders, View view, int x, int y)
    {
    	if ( windowFinders == null )
    		return false;

		for ( int i=windowFinders.length-1;i>=0;i--)
		{
			if (windowFinders[i].containsVisibleAt(view,x, y))
			{
				return true;    
			}
		}
		
    	return false;
    }   
    
    public static ViewNode2 findVisibleNodeAt(WindowFinder[] windowFinders, int x, int y)
    {
    	ViewNode2 result=null;
    	if ( windowFinders==null)
    		return null;
    	for (int i=windowFinders.length-1;i>=0;i--)
    	{
    		VisibleAtPointMatcher matcher=new VisibleAtPointMatcher(x,y);
    		// A visible leaf under the point is preferred, and the search falls back to any
    		// matching node only if that window has no such leaf.
    		result=ViewTreeSearch.findLastLeaf(windowFinders[i].getRootNode(), matcher);
    		if (result!=null)
    			break;
    		result=ViewTreeSearch.findLastMatch(windowFinders[i].getRootNode(), matcher);
    		if (result!=null)
    			break;
    	}
    	return result;
    }
    
    public static ViewNode2 findClickableNodeAt(WindowFinder[] windowFinders,int x,int y)
    {
    	if ( windowFinders==null)
    		return null;
    	for (int i=windowFinders.length-1;i>=0;i--)
    	{
    		VisibleAtPointChecker matcher=new VisibleAtPointChecker(x,y);
    		ArrayList<ViewNode2> list = ViewTreeSearch.findLeaves(windowFinders[i].getRootNode(), matcher);    		
    		for ( int j = list.size() - 1; j >= 0; j--)
    		{
    			ViewNode2 tmpNode = list.get(j);
    			View view = tmpNode.getView();
    			Drawable background = view.getBackground();	        
    			// Leaves are tried from the end of the list. Background-less ViewGroups and exact
    			// View instances without a background are skipped, but a TextView without a
    			// background still counts because the class test is exact.
    			boolean emptyGroup = (view instanceof ViewGroup) && background == null;	            
    			boolean emptyView = view.getClass().equals(View.class) && background == null;
    			if ( !emptyGroup && !emptyView )
    				return ( tmpNode );
    		}
    	}
    	// Null when every window's candidates were skipped.
    	return null;
    }
}
