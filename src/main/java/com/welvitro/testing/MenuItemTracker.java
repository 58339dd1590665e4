package com.welvitro.testing;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

/**
 * Holds the touch on a checkable menu item until the next view or activity change, when the item
 * shows its new state, and then records it as CheckItem with that state.
 */
public class MenuItemTracker implements ViewLifecycleListener {
	final ActionBarHelper helper;
	private UiEvent event = null;
	private MenuItem item = null;

	public MenuItemTracker(ActionBarHelper helper) {
		this.helper = helper;
	}

	public void track(UiEvent event, MenuItem item) {
		this.event = event;
		this.item = item;
	}

	private void recordState() {
		if (event == null)
			return;
		event.action.name = "CheckItem";
		event.action.args = new Object[] { event.action.args[0], new CheckState(item.isChecked() ? 1 : 0) };
		helper.recorder.record(event);
		event = null;
		item = null;
	}

	@Override
	public void onAttached(View view) {
		recordState();
	}

	@Override
	public void onDetached(View view) {
		recordState();
	}

	@Override
	public void onAttached(Activity activity) {
		recordState();
	}

	@Override
	public void onDetached(Activity activity) {
		recordState();
	}
}
