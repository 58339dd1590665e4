/*
 * Wraps an ExpandableListView's group-expand listener: each expansion is recorded as an "Expand"
 * event on the child view findTouchedChild returns, or on the list when none is found, then passed
 * on.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.ExpandableListView;

import java.lang.ref.WeakReference;

class GroupExpandHook extends ListenerBase implements ExpandableListView.OnGroupExpandListener {
	final ListenerHooker host;
	private boolean dispatching = false;
	ExpandableListView.OnGroupExpandListener delegate = null;
	WeakReference viewRef = null;

	public GroupExpandHook(ListenerHooker aHost, ExpandableListView.OnGroupExpandListener widget, ExpandableListView view,
			Provider labeler) {
		super(aHost, view,labeler);
		host = aHost;
		delegate = widget;
		viewRef = new WeakReference(view);
		
	}

	public void onGroupExpand(int pos) {
		// Expand callbacks raised while this one is still recording or forwarding are dropped, so
		// one expansion yields one event.
		if(this.dispatching)
			return;
		
		this.dispatching = true;
		UiEvent e;
		ExpandableListView view = (ExpandableListView)viewRef.get();
		if(view != null){
			Object args[] = describeGroup(pos);
			View touchedView = findTouchedChild(view);
			if(touchedView == null)
				touchedView = view;
			e = new UiEvent(touchedView, "Expand", args, false);
			e.target = view;
			host.recorder.record(e);
		}
		
		if( delegate != null)
			delegate.onGroupExpand(pos);
		
		this.dispatching = false;
	}
}
