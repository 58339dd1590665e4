/*
 * Holds the node tree for one window and classifies that window. setRootView or setRootGroup must
 * be called first. Each one sets windowType from layout params, builds the tree and then strips
 * wrapper roots in descendToContent. Query methods delegate to ViewHitTester and ViewTreeSearch on
 * rootNode, and clear drops the tree.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

@SuppressWarnings("rawtypes")
public class WindowFinder
{
	public WindowType windowType;
        ViewNode2 rootNode=null;

    public static WindowType updateWindowType(WindowManager.LayoutParams windowParams)
    {
        WindowType result;
        result=WindowType.APP_WINDOW;
        // Any type in the application range gives APP_WINDOW. Outside it, only the panel and
        // attached-dialog types change the result, so other types, such as a toast, also stay
        // APP_WINDOW.
        if (!(windowParams.type>=WindowManager.LayoutParams.FIRST_APPLICATION_WINDOW
                &&windowParams.type<=WindowManager.LayoutParams.LAST_APPLICATION_WINDOW))
        {
            if (windowParams.type==WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
            {
                result=WindowType.SUB_WINDOW;
            }
            else
            if (windowParams.type==WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG)
            {
                result = WindowType.APP_ATTACHED_DIALOG;
            }
        }
        return result;
    }

    private void updateWindowType(ViewGroup.LayoutParams layoutParams)
    {
        if (layoutParams instanceof WindowManager.LayoutParams)
        {
            WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams)layoutParams;
            windowType=WindowFinder.updateWindowType(windowParams);
        }
        else
        {
            // Any other params class, or null params, is classed as SUB_WINDOW.
            windowType=WindowType.SUB_WINDOW;
        }
    }

    public ViewNode2 getRootNode()
    {
        return rootNode;
    }

    public ViewNode2 findNodeAt(int x, int y) 
    {
         return ViewHitTester.findAt(rootNode, x, y);
    }  
    
    public void setRootView(View view)
    {
    	if (view instanceof ViewGroup)
    		setRootGroup((ViewGroup)view);
    	else
    	{
    		// A single view takes its type from its root view's params, while a group uses its own
    		// params.
    		updateWindowType(view.getRootView().getLayoutParams());
    		rootNode = ViewTreeBuilder.buildTree(view);
    		descendToContent();    		    		
    	}
    }

    public void setRootGroup(ViewGroup group)
    {
        updateWindowType(group.getLayoutParams());
        this.rootNode=ViewTreeBuilder.buildGroupTree(group);
        descendToContent();
    }
    
    public boolean containsVisibleAt(View view, int x, int y)
    {
    	return ViewHitTester.containsViewAt(rootNode,view, x, y);
    }
    
    public ViewNode2 findNodeForView(View view)
    {
    	return ViewTreeSearch.findFirstMatch(rootNode, new ViewEqualityMatcher(this, view));
    }

	protected void descendToContent() 
    {
		//if the action bar is detected, get rid of it
		final int actionBarIndex = ViewTreeCollector.findActionBarIndex(rootNode.getView());
		// The action bar check runs first so that the interceptor check below sees the promoted
		// child; clearing parent makes that child the root.
		if (actionBarIndex!=-1)
		{
			rootNode=(ViewNode2)rootNode.children.get(actionBarIndex);
			rootNode.parent=null;				
		}					
		if (rootNode.getView().getClass().equals(TouchInterceptorLayout.class))
		{			
			// The interceptor needs at least one child, and its first child becomes the root.
			rootNode=(ViewNode2)rootNode.children.get(0);
			rootNode.parent=null;				
		}		
	}

	public void clear() 
	{
		rootNode=null;
	}
}
