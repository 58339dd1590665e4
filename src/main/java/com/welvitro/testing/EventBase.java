package com.welvitro.testing;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * An event handed to the recorder: its action and the screen rectangles of its target and window.
 * bounds overrides the target's rectangle (an item inside the target); targetBounds is a web
 * element's rectangle; viewBounds and rootBounds are the view's and its window's.
 */
public abstract class EventBase {
	public Action action;
	public Rect bounds;
	public Rect targetBounds;
	public Rect viewBounds;
	public Rect rootBounds;
	/** Screen point of the event; the last touch when null. */
	public Point point;

	/** The node of the event's target in the object tree. */
	public TreeNode getViewNode() {
		return null;
	}

	public TreeNode getElement() {
		return getViewNode();
	}

	public boolean isReady() {
		return true;
	}

	public boolean isWaiting() {
		return false;
	}
}
