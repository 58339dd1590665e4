/*
 * Wraps an ExpandableListView's child-click listener: each click is recorded as a "TouchItem"
 * event on the clicked child view, with the list as target and arguments from describeChild, then
 * passed on.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickHook extends ListenerBase implements ExpandableListView.OnChildClickListener {
	final ListenerHooker host;
	private ExpandableListView.OnChildClickListener delegate = null;

	public ChildClickHook(ListenerHooker aHost, ExpandableListView.OnChildClickListener widget, ExpandableListView view,
			Provider labeler) {
		super(aHost, view,labeler);
		host = aHost;
		delegate = widget;
	}

	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		Object args[] = describeChild(groupPosition, childPosition);
		UiEvent e = new UiEvent(v, "TouchItem", args, false);
		e.target = parent;
		host.recorder.record(e);
		
		// Without a wrapped listener it returns false, so the click counts as not handled.
		if (delegate != null)
			return delegate.onChildClick(parent, v, groupPosition, childPosition, id);
		else
			return false;		
	}
}
