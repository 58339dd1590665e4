package com.welvitro.testing;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class ViewTreeCollector
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // MEMBERS

    /**
    * class names of container views; a FrameLayout whose only child is such a container
    * is replaced by that container's children
    */
	private static HashSet containerClassNames;

	/** set while findCachedNode looks up the session hook's own node */
	private static boolean inCachedLookup = false;

	static
	{
		containerClassNames = new HashSet();
		
		// Fills the set with five standard layout class names, compared by full class name.
		initContainerNames();
	}
	
	/** 
	 * helper to detect action bar parent
	 * @return index of action bar parent node, or -1 if the view is not a decor or popup view
	 */
	public static int findActionBarIndex(View view)
	{
		if (view instanceof ViewGroup)
		{
			if (WindowReflection.isDecorOrPopup(view))
			{
				ViewGroup decorView = (ViewGroup)view;
				int childrenCount = decorView.getChildCount();

				// check if decor has action bar parent child
				if (childrenCount > 1)
				{
					// Only reached with two or more children; a decor with one child always gives
					// 0.
					for (int i = 0; i < childrenCount; i++)
					{
                        // Matches on the end of the class name, so on API 17 and below any child
                        // class ending in LinearLayout qualifies.
                        if (decorView.getChildAt(i).getClass().getName().endsWith(getActionBarClassName()))
							return i;
					}
				}
				
				return 0; // no action bar parent found, use the first child
			}		
		}
		
		return -1; // other windows are not supported as viewTree root
	}


    /**
     * Returns the session root or one of its direct children holding the view, the session root
     * itself if none matches, or null if the session hook's own node has no children at index 0.
     */
    private static TreeNode findCachedNode(View view, TreeNode sessionRoot)
    {
        // try session root, assume it's HookTarget
        HookTarget sessionHook = (HookTarget)sessionRoot;
        TreeNode sessionClone;
        inCachedLookup = true;
        try
        {
            sessionClone = findNode(sessionHook.getHook().getView());
        }
        finally
        {
            inCachedLookup = false;
        }
        if (sessionClone.getLevel() > 0)
        {
            TreeNode sessionMain = sessionClone.withIndex(0);
            if (sessionMain != null)
            {
                // The session is refreshed to the hook node's first child before any lookup, even
                // when the view is then not found.
                sessionHook.setSession(sessionMain);

                if (sessionRoot.getResult() == view)
                {
                    // the view exists as session root
                    return sessionRoot;
                }
                else
                {
                    // getLevel is used here as the child count, and indices 0 up to it are passed
                    // to withIndex.
                    int childrenCount = sessionRoot.getLevel();

                    TreeNode viewNode = null;
                    // look for the view among the session root's children
                    for (int i = 0; i < childrenCount; i++)
                    {
                        TreeNode childNode = sessionRoot.withIndex(i);
                        if (childNode.getResult() == view)
                        {
                            viewNode = childNode;
                            break;
                        }
                    }

                    if (viewNode != null)
                        return viewNode;

                    return sessionRoot;
                }
            }
        }

        return null;
    }

    private static TreeNode findFirstMatch(TreeNode[] nodes, View[] ancestors)
    {
        int count = nodes.length;
        for (int i = 0; i < count; i++)
        {
            TreeNode node = nodes[i];
            // Stops at the first non-view node, so view nodes that come after one are never
            // checked.
            if (node.getType2() != NodeType2.NT_VIEW)
                break; // stop processing once we encounter a non-view node

            ViewTreeNode viewNode = (ViewTreeNode) node;
            View nodeView = viewNode.getView();

            // check if any ancestor view matches this node
            for (int j = 0; j < ancestors.length; j++)
            {
                // Compared by identity, not by equals.
                if (ancestors[j] == nodeView)
                {
                    return node;
                }
            }
        }

        return null;
    }

    private static void collectAll(View view, ArrayList nodes, TraversalMode traversalMode)
    {
		// collects node children
		collectChildren(view, nodes, traversalMode);
		
		// set child indices
		assignIndices(nodes);
	}
	
	/**
	 * Every collected node is given parentNode as its parent; parentNode must be a ViewTreeNode or
	 * the cast throws.
	 */
	public static void collectNodes(TreeNode parentNode, ArrayList nodes, TraversalMode traversalMode)
    {
		View parentView = ((ViewTreeNode)parentNode).getView();
		
		collectAll(parentView, nodes, traversalMode);

		// set node parent
		int count = nodes.size();
		for (int i = 0; i < count; i++)
		{
			ViewTreeNode node = (ViewTreeNode)nodes.get(i);
			node.setParent(parentNode);
		}
	}

	public static void addContainerName(String className)
    {
        containerClassNames.add(className);
    }

	/**
	 * Nodes with the same name and view id are numbered 1, 2, 3 in list order: the first node
	 * still unnumbered takes 1 and numbers the later matches, which are then skipped.
	 */
	private static void assignIndices(ArrayList nodes)
	{
		// only nodes without an id get an index; it counts siblings with the same name and view id
		int nodeCount = nodes.size();
		for (int i = 0; i < nodeCount; i++)
		{
			ViewTreeNode node = (ViewTreeNode)nodes.get(i);
			if (node.getId() == -1)
			{
				// find first available index
				int index = 1;
				node.setNodeIndex(index);
				
				for (int j = i + 1; j < nodeCount; j++)
				{
					ViewTreeNode next = (ViewTreeNode)nodes.get(j);
					if (next.getId() == -1 &&
						node.getName2().equals(next.getName2()) &&
						node.getViewId().equals(next.getViewId()))
					{
						// set up next available index
						index++;
						next.setNodeIndex(index);
					}
				}
			}
		}
	}

	/**
	 * One top-level node per window view, with each decor view replaced by its content child. The
	 * resolved view is written back into the array returned by findWindowViews.
	 */
	public static TreeNode[] getAllNodes()
	{
        // get top level objects
        View[] windowViews = TestAgent.findWindowViews();
        ArrayList nodes = new ArrayList();
        
		for (int i = 0, n = windowViews.length; i < n; i++)
		{
            View view = windowViews[i];

			// replace a decor view with its content child
			view = resolveView(view);
            windowViews[i] = view;

            ViewTreeNode child = new ViewTreeNode(view, i);
            nodes.add(child);
        }

		// set up indices for top-level nodes
		assignIndices(nodes);
		int nodeCount = nodes.size();
        TreeNode[] result = new TreeNode[nodeCount];
        for (int i = 0; i < nodes.size(); i++)
        {
            result[i] = (TreeNode)nodes.get(i);
        }
 
       return result;
    }

	public static TreeNode createNode(View view)
	{
		return new ViewTreeNode(view);
	}
	
	private static void initContainerNames()
	{
		containerClassNames.clear();
		containerClassNames.add(AbsoluteLayout.class.getName());
		containerClassNames.add(FrameLayout.class.getName());
		containerClassNames.add(RelativeLayout.class.getName());
		containerClassNames.add(GridLayout.class.getName());
		containerClassNames.add(LinearLayout.class.getName());
	}
	
	private static void collectChildren(View view, ArrayList nodeList, TraversalMode traversalMode)
	{
		// node index assignment only applies to siblings within the same parent
		nodeList.clear(); 

        ArrayList children = new ArrayList();

        if (view instanceof ViewGroup)
        {
            ViewGroup viewGroup = (ViewGroup)view;

            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++)
            {
	            View child = viewGroup.getChildAt(i);
	            if (child != null)
                    children.add(child);
            }

			// find children that appear as nodes
	       	if (traversalMode == TraversalMode.COMPRESS_MODE1)
			{
                // Children of a NumberPicker are dropped, so the picker shows up as a single node.
                if (!shouldKeepChildren(view))
                {
                    children.clear();
                }

				int count = children.size();

                boolean frameLayout = isFrameLayout(view);
		        // Inside a FrameLayout, a single child that is a container is flattened into that
		        // child's own children; any other arrangement keeps the children as they are.
		        if (frameLayout)
		        {
			        // a single container child is replaced by its own children
			        if (count == 1 && isContainer((View)children.get(0)))
                    {
						ArrayList frameLayoutChildren = new ArrayList();
						collectChildren((View)children.get(0), frameLayoutChildren, traversalMode);
						nodeList.addAll(frameLayoutChildren);
			        }
			        else
			        {
				        for (int i = 0; i < count; i++)
				        {
					        View child = (View)children.get(i);
					        nodeList.add(new ViewTreeNode(child));
				        }
			        }
		        }
		        else
		        {
			        for (int i = 0; i < count; i++)
			        {
				        View child = (View)children.get(i);
                        // A FrameLayout, a TouchInterceptorLayout or a GONE ViewStub is replaced
                        // by its collected children. Exact class match, so a subclass is not
                        // collapsed.
                        if (isTransparentContainer(child))
                        {
							ArrayList transparentChildren = new ArrayList();
							collectChildren((View)children.get(i), transparentChildren, traversalMode);

							int childCount2 = transparentChildren.size();
							for (int j = 0; j < childCount2; j++)
							{
								nodeList.add(transparentChildren.get(j));
							}
                        }
					    else
					    {
						    nodeList.add(new ViewTreeNode(child));
					    }
					}
			    }
            }
            else if (traversalMode == TraversalMode.ALL_VIEWS)
		    {
		        int count = children.size();

			    for (int i = 0; i < count; i++)
			    {
				    View child = (View)children.get(i);
					nodeList.add(new ViewTreeNode(child));
			    }
		    }

		}
	}
	
	public static void removeContainerName(String name)
	{
		containerClassNames.remove(name);
	}

	/**
	 * Tries the cached session tree first when the view lives in the same window, then walks down
	 * from the top-level nodes along the view's ancestor chain. Returns null if no top-level node
	 * is an ancestor, and otherwise the deepest ancestor node it matched.
	 */
	public static TreeNode findNode(View view)
	{
        // get window root view
		View windowRoot = view.getRootView();

        TreeNode sessionRoot = TestAgent.getWindowDialogHandler().getSessionRoot();
        // The session root's object is cast to View and must not be null.
        if (!inCachedLookup && sessionRoot != null && ((View)sessionRoot.getResult()).getRootView() == windowRoot)
        {
            TreeNode sessionNode = findCachedNode(view, sessionRoot);
            if (sessionNode != null)
            {
                return sessionNode;
            }
        }

        TreeNode[] allNodes = getAllNodes(); // top level nodes, with indices
        View[] ancestors = getAncestors(view);

        // a. find first node matching an ancestor
        // b. find next child that matches an ancestor
        // c. repeat b. until we arrive at the view in question

        TreeNode parentNode = findFirstMatch(allNodes, ancestors);
        if (parentNode == null)
        {
            return parentNode;
        }

        TreeNode matchedParent = parentNode;

        do
        {
            // Children are rebuilt on every step through withIndex, so the walk costs a child
            // listing per level.
            int childrenCount = parentNode.getLevel();
            TreeNode[] children = new TreeNode[childrenCount];

            for (int i = 0; i < childrenCount; i++)
            {
                children[i] = parentNode.withIndex(i);
            }

            parentNode = findFirstMatch(children, ancestors);
            if (parentNode != null)
            {
                View parentView = ((ViewTreeNode)parentNode).getView();
                // getAncestors puts the view itself last, so a match at this position means the
                // view itself has been reached.
                int lastAncestorIndex = ancestors.length - 1; // last ancestor is the view in question
                if (parentView == ancestors[lastAncestorIndex])
                {
                    // the view was matched
                    return parentNode;
                }

                matchedParent = parentNode;
            }

        } while (parentNode != null);

        // the view itself was not found, return the deepest matched ancestor
        return matchedParent;
    }


	private static String getActionBarClassName()
	{
		// Above API 17 the action bar parent is found as ActionBarOverlayLayout; at 17 and below
		// it is taken to be a LinearLayout.
		if (Build.VERSION.SDK_INT > 17)
			return "ActionBarOverlayLayout";
		else
			return "LinearLayout";
	}

    private static boolean isTransparentContainer(View view)
    {
        return view.getClass().equals(FrameLayout.class) ||
            view.getClass().equals(TouchInterceptorLayout.class) ||
                view.getClass().equals(ViewStub.class) && view.getVisibility() == View.GONE;
    }

	private static boolean isFrameLayout(View view)
    {
        return view instanceof FrameLayout;
    }

	private static boolean shouldKeepChildren(View view)
    {
        return !(view instanceof NumberPicker);
    }

	private static boolean isContainer(View view)
    {
        return containerClassNames.contains(view.getClass().getName());
    }

	/**
	 * Views that are not a decor or popup are returned unchanged. Otherwise the action bar parent
	 * child is returned, unwrapped once from a TouchInterceptorLayout, and for a popup background
	 * with a single child that child is returned instead.
	 */
	private static View resolveView(View view)
	{
		// replace a decor view with its content child
		int decorActionBarIndex = findActionBarIndex(view);
		if (decorActionBarIndex != -1)
		{
			view = ((ViewGroup)view).getChildAt(decorActionBarIndex);
            if (view.getClass().equals(TouchInterceptorLayout.class))
            {
                // Assumes the interceptor has at least one child; getChildAt returns null
                // otherwise, and the instanceof check below then skips it.
                view = ((ViewGroup)view).getChildAt(0);
            }
			if (view instanceof ViewGroup)
			{
				boolean isPopupBackgroundView = view.getClass().getName().equals("android.widget.PopupWindow$PopupBackgroundView");
				
				ViewGroup viewGroup = (ViewGroup)view;
				// should only do single child layout for popup windows
				boolean singleChild = viewGroup.getChildCount() == 1;
				
				if (isPopupBackgroundView && singleChild)
					view = viewGroup.getChildAt(0);
			}		
		}

		return view;
	}

	/**
	 * Returns the chain from the topmost View parent down to the view itself. Non-View parents,
	 * such as ViewRootImpl, end the walk.
	 */
	private static View[] getAncestors(View view)
    {
        ArrayList list = new ArrayList();
        list.add(view);

        ViewParent parent = view.getParent();
        while (parent instanceof View)
        {
            list.add(parent);
            parent = parent.getParent();
        }

        Collections.reverse(list); // from top to bottom

        View[] ancestors = new View[list.size()];
        list.toArray(ancestors);

        return ancestors;
    }

}
