/*
 * Wraps an AdapterView item-click listener, recording the click by container type before
 * forwarding it.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

class ItemClickHook extends ItemDescriber implements AdapterView.OnItemClickListener {
	final ListenerHooker host;
	private AdapterView.OnItemClickListener delegate = null;
	
	
	public ItemClickHook(ListenerHooker aHost, AdapterView.OnItemClickListener listener) {
		super(aHost);
		host = aHost;
		delegate = listener;
	}

	public void onItemClick(AdapterView parent, View v, int pos, long id) {
		
		if (parent instanceof ListView) {
			ListView widget = (ListView)parent;		
			// Header and footer rows fall outside start to end and are recorded as plain "Touch"
			// events; other rows are counted from the first non-header row, so with one header,
			// pos 3 is reported as 2.
			int start = widget.getHeaderViewsCount(), end = widget.getCount() - widget.getFooterViewsCount();
			if (pos < start || pos >= end)
				host.recorder.record(new UiEvent(v, "Touch", null, false));
			else 
				reportTouch(parent, v, pos - start, false);
		}
		if (parent instanceof GridView){
			Object[] args = gridPosition(parent,pos);
			
			// Grid clicks are recorded on the grid with the cell position, plus the clicked cell's
			// screen bounds.
			UiEvent e = new UiEvent(parent,"TouchCell",args,false);
			e.bounds = ViewBounds.boundsOnScreen(v);
			host.recorder.record(e);
		}
		if (parent instanceof Gallery)
			host.recorder.record(new UiEvent(v, "Touch", null, false));

		if (delegate != null)
			delegate.onItemClick(parent, v, pos, id);
	}	
}
