/*
 * Wraps an AdapterView selection listener, recording grid selections as "TouchCell" with the cell
 * position and other non-Gallery selections as "TouchItem" with describeTouched's arguments,
 * always on the adapter view itself, before forwarding.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;

class ItemSelectedHook extends ItemDescriber implements AdapterView.OnItemSelectedListener {
	final ListenerHooker host;
	private AdapterView.OnItemSelectedListener delegate;

	public ItemSelectedHook(ListenerHooker aHost, AdapterView.OnItemSelectedListener listener) {
		super(aHost);
		host = aHost;
		delegate = listener;
	}

	public void onItemSelected(AdapterView av, View v, int pos, long id) {
		if (av instanceof Gallery){
			// Gallery selections are not recorded
		}
		else {
			Object args[];
			String eventName;	
			if (av instanceof GridView) {
				args = gridPosition(av,pos);
				eventName = "TouchCell";
			}
			else {
				args = describeTouched(av, v, pos);		
				eventName = "TouchItem";
			}
			host.recorder.record(new UiEvent(av, eventName, args, false));
		}
		
		if(delegate != null)
			delegate.onItemSelected(av,v,pos,id);
	}

	/**
	 * A cleared selection records nothing and is only forwarded.
	 */
	public void onNothingSelected(AdapterView av) {	
		if(delegate != null)
			delegate.onNothingSelected(av);
	}

}
