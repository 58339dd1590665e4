package com.welvitro.testing;

/**
 * Records the item picked from the action bar's navigation spinner.
 */
class ActionBarTouchListener implements EventSink {
	final ActionBarHelper helper;

	ActionBarTouchListener(ActionBarHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onPosition(int line) {
	}

	@Override
	public void onEvent(EventRecorder recorder, UiEvent evt) {
		if (helper.actionBarView != null) {
			UiEvent e = new UiEvent(helper.actionBarView, "TouchItem", evt.action.args, false);
			e.bounds = evt.viewBounds;
			recorder.recordEvent(e);
		}
	}
}
