/*
 * Holds one recorded action against a web page object: the object, its bounds, the on-screen
 * bounds of the hosting view, the Action itself and a page tree node that may be filled in later.
 * Both public constructors capture the bounds immediately and stamp the action with the recorder's
 * current origin. copyOf clones everything except the action. getViewNode resolves the tree node
 * lazily and logs it as the last search result.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.TimeoutException;

/**
 * Recorded event. May be partial
 */
public class RecordedAction extends EventBase
{
    /**
     * Web object source
     */
    private TestObject source;

    /**
     * original.action must not be null, because it is copied through copy(). The bounds go into
     * new Rect objects, so changing them on the copy leaves the original's untouched; source and
     * viewNode are shared references.
     */
    private RecordedAction(RecordedAction original)
    {
        source = original.source;
        viewNode = original.viewNode;
        action = original.action.copy();
        targetBounds = new Rect(original.targetBounds);
        viewBounds = new Rect(original.viewBounds);
    }

    public RecordedAction(TestObject target, TreeNode view, String name, Object[] args, boolean isWait)
    {
        super();
        source = target;
        try
        {
            // When the target's tag code is 29, the bounds come from ImageMapBounds, using the
            // object held by the view node's parent. Otherwise they come from the object itself. A
            // timeout leaves an empty rectangle at the origin.
            targetBounds =
                    29 == target.getTagCode()
                        ? ImageMapBounds.getShapeBounds(target, (TestObject)view.getParent().getResult())
                        : source.getBounds();
        }
        catch (TimeoutException e)
        {
            targetBounds = new Rect(0, 0, 0, 0);
        }

        // If the root view has exactly one child, that child's on-screen bounds are used instead
        // of the root's.
        View v = source.getSession().getView().getRootView();
        if (v instanceof ViewGroup)
        {
            ViewGroup vg = (ViewGroup)v;
            if (vg.getChildCount() == 1)
            {
                v = vg.getChildAt(0);
            }
        }

        viewBounds = ViewBounds.boundsOnScreen(v);

        action = new Action(name, args, isWait);
        action.mode = ServiceLocator.getRecorder().getState().origin;
        // In this branch view may be null unless the tag code is 29; a null node is resolved later
        // by getViewNode.
        viewNode = view;
    }

    /**
     * Same as the other constructor, except that it always uses the object's own bounds, prints a
     * timeout, and leaves viewNode for getViewNode to resolve.
     */
    public RecordedAction(TestObject target, String name, Object[] args, boolean isWait)
    {
        super();
        source = target;
        try
        {
            targetBounds = source.getBounds();
        }
        catch (TimeoutException e)
        {
            targetBounds = new Rect(0, 0, 0, 0);
            e.printStackTrace();
        }

        View v = source.getSession().getView().getRootView();
        if (v instanceof ViewGroup)
        {
            ViewGroup vg = (ViewGroup)v;
            if (vg.getChildCount() == 1)
            {
                v = vg.getChildAt(0);
            }
        }

        viewBounds = ViewBounds.boundsOnScreen(v);

        action = new Action(name, args, isWait);
        action.mode = ServiceLocator.getRecorder().getState().origin;
    }

    /**
     * Creates full copy except for action reference
     */
    public static RecordedAction copyOf(RecordedAction other)
    {
        // copyOf copies the action too, so other.action must be non-null. A result of copyOf
        // therefore cannot itself be copied again.
        RecordedAction copy = new RecordedAction(other);
        copy.action = null;
        return copy;
    }

    public TreeNode getViewNode()
    {
        if (null == viewNode)
        {
            // The node is looked up only while it is still null. A null result is not cached, so
            // later calls look it up and record it again.
            viewNode = PageTreeBuilder.getNodeFor(source);
            ServiceLocator.getLastSearchResult().record(viewNode);
        }
        return viewNode;
    }

    @Override
    public boolean isWaiting()
    {
        return false;
    }

    TreeNode viewNode = null;

    /**
     * Two objects match when their sid values are equal.
     */
    public boolean matchesSource(TestObject target)
    {
        return source.getSid() == target.getSid();
    }
}
