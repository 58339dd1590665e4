/*
 * Wraps an ExpandableListView's item long-click listener, turning the flat list position into a
 * packed expandable position and describing it through describePacked.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

class LongItemClickHook extends ListenerBase implements AdapterView.OnItemLongClickListener {
	final ListenerHooker host;
	private AdapterView.OnItemLongClickListener delegate = null;
	

	@SuppressWarnings("unchecked")
	public LongItemClickHook(ListenerHooker aHost, ExpandableListView widget, Provider labeler,
			AdapterView.OnItemLongClickListener listener) {
		super(aHost, widget,labeler);
		host = aHost;
		delegate = listener;
	}

	public boolean onItemLongClick(AdapterView parent, View v, int pos, long id) {
		ExpandableListView widget = (ExpandableListView)parent;
		long flatPos = widget.getExpandableListPosition(pos);
		Object args[] = describePacked(flatPos);
		// An event is recorded only when describePacked yields exactly two arguments; otherwise
		// the long click is just forwarded.
		if(args != null && args.length==2){
			UiEvent e =  new UiEvent(v, "LongTouchItem", args, false);
			e.target = parent;
			host.recorder.record(e);
		}
		
		if (delegate != null) {
			return delegate.onItemLongClick(parent, v, pos, id);
		}
		else
			return false;
	}

}
