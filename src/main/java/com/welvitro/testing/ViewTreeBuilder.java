/*
 * Mirrors a live View hierarchy as a tree of ViewNode2 nodes and searches it for EditText nodes.
 * buildTree hands groups to buildGroupTree, which creates a parentless root and fills it
 * recursively; a plain view yields a single childless node.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;

public class ViewTreeBuilder
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // PUBLIC API

    public static ViewNode2 buildTree(View view)
    {
        ViewNode2 tree;

        if (view instanceof ViewGroup)
        {
            tree = buildGroupTree((ViewGroup)view);
        }
        else
        {
            tree = new ViewNode2(view, null);
        }

        return tree;
    }

    public static ViewNode2 buildGroupTree(ViewGroup viewGroup)
    {
        ViewNode2 tree = new ViewNode2(viewGroup, null);

        addChildren(viewGroup, tree);

        return tree;
    }

    public static ArrayList findEditTexts(ViewNode2 viewTree)
    {
        ArrayList editTexts = new ArrayList();

        if (viewTree != null)
        {
            collectEditTexts(viewTree, editTexts);
        }

        return editTexts;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // PRIVATE

    private static void addChildren(ViewGroup parentView, ViewNode2 node)
    {
		// add children of native view
        int childCount = parentView.getChildCount();

        // First all direct children become nodes, in child order; only afterwards does the second
        // loop descend into those that are ViewGroups.
        for (int i = 0; i < childCount; ++i)
        {
            View child = parentView.getChildAt(i);
            // Null children are skipped, so a node's list position can differ from its getChildAt
            // index.
            if (child != null)
                addChild(node, child);
        }

		// add children of tree as well
	    for (int i = 0; i < node.getChildren().size(); ++i)
        {
            ViewNode2 child = (ViewNode2)node.getChildren().get(i);
            View childView = child.getView();
	        if (childView instanceof ViewGroup)
		        addChildren((ViewGroup)childView, child);
        }
    }

    private static void addChild(ViewNode2 viewNode, View view)
    {
        viewNode.addChild(view);
    }

    private static void collectEditTexts(ViewNode2 viewTree, ArrayList buffer)
    {
        // The node passed in is never tested itself, only its descendants, so a root that is an
        // EditText is not returned.
        int count = viewTree.getChildren().size();

        for (int i = 0; i < count; ++i)
        {
            ViewNode2 child = (ViewNode2)viewTree.getChildren().get(i);
            View view = child.getView();
            if (view instanceof EditText)
            {
                buffer.add(child);
            }
        }

		// Each level's EditText children are added before any deeper ones: a root with EditText A
		// and a group holding EditText C yields [A, C].
		for (int i = 0; i < count; ++i)
		{
            ViewNode2 child = (ViewNode2)viewTree.getChildren().get(i);
            collectEditTexts(child, buffer);

		}
	}
}
