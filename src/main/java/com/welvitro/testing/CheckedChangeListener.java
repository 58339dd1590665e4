/*
 * Records check-state changes of compound buttons other than radio buttons, then forwards every
 * change to the wrapped listener when one exists.
 */
package com.welvitro.testing;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final CheckableHook owner;
	CompoundButton.OnCheckedChangeListener delegate;

	public CheckedChangeListener(CheckableHook host, CompoundButton.OnCheckedChangeListener listener) {
		owner = host;
		delegate = null;
		delegate = listener;
	}

	public void onCheckedChanged(CompoundButton widget, boolean isChecked) {
		if (widget instanceof RadioButton) {
			// radio button changes are not recorded here
		}
		else {
			Object args[] = { null };
			boolean isState = false;
			String eventName;
			// A CheckBox yields a "CheckButton" action event and any other non-radio compound
			// button yields a "wState" state event; both carry 1 for checked and 0 for unchecked.
			if (widget instanceof CheckBox) {
				args[0] = new CheckState(isChecked ? 1 : 0);
				eventName = "CheckButton";
			}
			else {
				args[0] = new CheckState(isChecked ? 1 : 0);
				eventName = "wState";
				isState = true;
			}
			UiEvent e = new UiEvent(widget, eventName, args, isState);
			owner.recorder.record(e);
		}
		if (delegate != null)
			delegate.onCheckedChanged(widget, isChecked);
	}
}
