package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

/**
 * Snapshot node of a view hierarchy. Bounds are computed once on first request and then cached, so
 * they go stale if the view later moves.
 */
public class ViewNode2
{
	private Rect cachedBounds;
    private View view;
    /**
     * Counts every construction, is never decremented, and is not thread safe.
     */
    static int instanceCount;
    ViewNode2 parent;
    ArrayList children;
    
    public ViewNode2(View view, ViewNode2 parent)
    {
        instanceCount++;

        this.view = view;
        this.parent = parent;
        this.children = new ArrayList();
		this.cachedBounds = null;
    }

	protected void fillBounds(Rect bounds)
	{
		ViewBounds.fillBoundsOnScreen(view, bounds);
	}

    public void addChild(View view)
    {
        children.add(new ViewNode2(view, this));
    }

    public boolean isPositioned()
    {
        int index = ObjectCacheHolder.getInstance().getPosition(view);
        return index != -1;
    }

    /**
     * @param other node whose view is looked for
     * @return true if the other node's view is this node's view or the view of one of its descendants
     */
    public boolean containsView(ViewNode2 other)
    {
        // Compared with equals, so other must not be null and must hold a view.
        if (view.equals(other.getView()))
        {
            return true;
        }

        ArrayList children = getChildren();
        int count = children.size();
        for (int i = 0; i < count; i ++)
        {
            ViewNode2 node = (ViewNode2)children.get(i);
            if (node.containsView(other))
            {
                return true;
            }
        }

        return false;
    }

	/**
	 * @return index of the view from the object cache
	 */
	public int getIndex()
	{
		return ObjectCacheHolder.getInstance().getIndex(view);
	}


	/**
	 * @return cached position of the view, or -1 if it has none
	 */
	public int getPosition()
	{
		return ObjectCacheHolder.getInstance().getPosition(view);
	}


	public ArrayList getChildren()
    {
        return children;
    }

	public ArrayList getChildNodes()
	{
		return children;
	}

	public Rect getBounds()
	{
		if (cachedBounds == null)
		{
			cachedBounds = new Rect();
			fillBounds(cachedBounds);
		}

		// A copy is returned so callers cannot change the cached rectangle.
		Rect result = new Rect(cachedBounds);
		return result;
	}

	public View getView()
	{
		return view;
	}

	public ViewNode2 getParent()
	{
		return parent;
	}
}
