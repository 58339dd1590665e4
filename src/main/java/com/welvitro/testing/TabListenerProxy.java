package com.welvitro.testing;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.view.View;

/**
 * Records the selection of an action bar tab, then forwards every callback to the tab's listener.
 */
public class TabListenerProxy implements ActionBar.TabListener {
	final ActionBarHelper helper;
	private final ActionBar.TabListener delegate;
	private final View actionBarView;
	private final ActionBar actionBar;

	public TabListenerProxy(ActionBarHelper helper, ActionBar.TabListener delegate, View actionBarView, ActionBar actionBar) {
		this.helper = helper;
		this.delegate = delegate;
		this.actionBarView = actionBarView;
		this.actionBar = actionBar;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (actionBarView != null) {
			// The tab's text names it unless another tab has the same text; then its position does.
			Object arg = tab.getText() != null ? tab.getText().toString() : null;
			for (int i = 0; i < actionBar.getTabCount() && arg != null; i++) {
				ActionBar.Tab other = actionBar.getTabAt(i);
				if (other != tab && other.getText() != null && arg.equals(other.getText().toString()))
					arg = null;
			}
			UiEvent e = new UiEvent(actionBarView, "TouchItem", new Object[] { arg != null ? arg : tab.getPosition() }, false);
			e.action.target = tab;
			helper.recorder.record(e);
		}
		if (delegate != null)
			delegate.onTabSelected(tab, ft);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (delegate != null)
			delegate.onTabUnselected(tab, ft);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (delegate != null)
			delegate.onTabReselected(tab, ft);
	}
}
