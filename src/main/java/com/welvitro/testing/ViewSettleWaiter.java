/*
 * Waits until a visible TextView in the app's windows shows text matching a wildcard pattern. It
 * puts a global layout listener on each watched window root, and rescans on layout changes
 * whenever the ActionThrottle allows it. On an activity attach or detach it drops every listener
 * and rescans. A match sets the TimedTask flag and removes all listeners, and each handler does
 * nothing while isRunning() reports true.
 */
package com.welvitro.testing;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewSettleWaiter extends TimedTask implements ViewTreeObserver.OnGlobalLayoutListener {
	
	private List views = new ArrayList();
	
	private ActionThrottle layoutChecker = new ActionThrottle();
	private String text;
	
	/**
	 * True for window types in the application range; sub-windows and system windows fall outside
	 * it, and scanWindows always watches those.
	 */
	private boolean isValidCount(int value) {
		return (value >= WindowManager.LayoutParams.FIRST_APPLICATION_WINDOW && value <= WindowManager.LayoutParams.LAST_APPLICATION_WINDOW);
	}
	
	/**
	 * Depth-first; hidden views and their subtrees are skipped, and a TextView must also be partly
	 * on screen and hold non-empty text.
	 */
	private boolean containsText(View v, String text) {
		if ((v instanceof TextView) && (v.getVisibility() == View.VISIBLE)) {
			if (!v.getGlobalVisibleRect(new Rect())) return false;
			String content = ((TextView)v).getText().toString();
			if (content != null && !content.isEmpty() && StringUtils.matchesWildcard(text, content, false))
				return true;
		}
		else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			ViewGroup group = (ViewGroup)v;
			int count = group.getChildCount();
			for (int i=0; i<count; ++i) {
				if (containsText(group.getChildAt(i), text))
					return true;
			}
		}
		return false;
	}
	
	// Attaches to every non-application window and to a single application window,
	// starting from the topmost one; with fullScan the topmost application window is skipped.
	private void scanWindows(boolean fullScan) {
		// Example, scanning [appA, appB, overlay] from the end: overlay is attached, then appB,
		// and appA is skipped; with fullScan appB is skipped and appA attached. Views without
		// WindowManager layout params are ignored.
		Object[] array = InputInjector.getViews();
		int start = array.length-1;
		boolean futureExists = false;
		boolean skip = fullScan;
		for (int i = start; i >= 0; --i) {
			View view = (View) array[i];
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			if (layoutParams instanceof WindowManager.LayoutParams) {
				if (!isValidCount(((WindowManager.LayoutParams)layoutParams).type)) {
					onAttached(view);
					continue;
				}
				if (futureExists) continue;
				if (skip) {
					skip = false;
					continue;
				}
				onAttached(view);
				futureExists = true;
			}
		}
	}

	/**
	 * Scans right away, so text already on screen sets the flag during construction.
	 */
	public ViewSettleWaiter(long timeout, String text) {
		super(timeout);
		this.text = text;
		scanVisibleViews();
	}

	private void scanVisibleViews() {
		scanWindows(false);
	}

	private void scanAllWindows() {
		scanWindows(true);
	}

	/**
	 * Below Jelly Bean only removeGlobalOnLayoutListener exists.
	 */
	private void unregisterListeners() {
		for (Iterator it = views.iterator(); it.hasNext(); ) {
			View view = (View) it.next();
			ViewTreeObserver vto = view.getViewTreeObserver();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				vto.removeGlobalOnLayoutListener(this);
			else
				vto.removeOnGlobalLayoutListener(this);
		}
		views.clear();
	}

	@Override
	public void onAttached(Activity a) {
		if (isRunning()) return;
		unregisterListeners();
		scanVisibleViews();
	}

	@Override
	public void onAttached(View v) {
		// A window that already matches ends the wait without being watched; any other window gets
		// a layout listener.
		if (isRunning()) return;
		if (containsText(v, text)) {
			super.setFlag(true);
			unregisterListeners();
			return;
		}
		ViewTreeObserver vto = v.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(this);
		views.add(v);
	}

	@Override
	public void onDetached(Activity a) {
		// A detaching activity takes its window with it, so the rescan skips the topmost
		// application window.
		if (isRunning()) return;
		unregisterListeners();
		scanAllWindows();
	}

	@Override
	public void onDetached(View v) {
		ViewTreeObserver vto = v.getViewTreeObserver();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			vto.removeGlobalOnLayoutListener(this);
		else
			vto.removeOnGlobalLayoutListener(this);
	}

	@Override
	public void reset() {
		unregisterListeners();
	}

	@Override
	public void onGlobalLayout() {
		// A rescan happens only when layoutChecker.allow() agrees.
		if (isRunning()) return;
		if (layoutChecker.allow()) {
			unregisterListeners();
			scanVisibleViews();
		}
	}

}
