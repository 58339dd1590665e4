/*
 * Wraps an AdapterView long-click listener: Gallery items give "LongTouch", grid cells give
 * "LongTouchCell" with their position, and any other parent is treated as a ListView. The event is
 * then forwarded, and the wrapped listener's return value is passed back.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

class ItemLongClickHook extends ItemDescriber implements AdapterView.OnItemLongClickListener {
	final ListenerHooker host;
	private AdapterView.OnItemLongClickListener delegate;

	public ItemLongClickHook(ListenerHooker aHost, AdapterView.OnItemLongClickListener listener) {
		super(aHost);
		host = aHost;
		delegate = listener;
	}

	public boolean onItemLongClick(AdapterView parent, View v, int pos, long id) {

		if (parent instanceof Gallery) {
			host.recorder.record(new UiEvent(v, "LongTouch", null, false));
		} else if (parent instanceof GridView) {
			Object[] args = gridPosition(parent,pos);

			UiEvent e = new UiEvent(v,"LongTouchCell",args,false);
			e.source.cached = null;
			e.target = parent;
			host.recorder.record(e);
		} else {
			ListView widget = (ListView) parent;
			int start = widget.getHeaderViewsCount();
			int end = widget.getCount() - widget.getFooterViewsCount();
			// Header and footer rows get a plain "LongTouch"; other rows are numbered from the
			// first non-header row.
			if (pos < start || pos >= end)
				host.recorder.record(new UiEvent(v, "LongTouch", null, false));
			else
				reportTouch(parent, v, pos - start, true);
		}
		
		if (delegate != null)
			return delegate.onItemLongClick(parent, v, pos, id);
		else
			return false;
	}
}
