package com.welvitro.testing;

import android.view.View;

/**
 * An event on a native view. It is recorded under target, the widget that owns the view, when
 * one is set, and under the view otherwise.
 */
public class UiEvent extends EventBase {
	/** The view the event came from and, once looked up, the tree node it is recorded under. */
	public static class Source {
		public final View view;
		public TreeNode cached;

		Source(View view) {
			this.view = view;
		}
	}

	public final Source source;
	public View target;

	public UiEvent(View view, String name, Object[] args, boolean flagged) {
		source = new Source(view);
		action = new Action(name, args, flagged);
		action.viewId = view.getId();
		viewBounds = ViewBounds.boundsOnScreen(view);
		rootBounds = ViewBounds.boundsOnScreen(view.getRootView());
	}

	@Override
	public TreeNode getViewNode() {
		if (source.cached == null) {
			source.cached = ViewTreeCollector.findNode(target != null ? target : source.view);
			if (source.cached != null)
				ServiceLocator.getLastSearchResult().record(source.cached);
		}
		return source.cached;
	}
}
