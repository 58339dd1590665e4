/*
 * An action that waits on a web page: it captures screen bounds for the web view and its root, and
 * resolves the target element lazily, at most once.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class WebElementWaiter extends EventBase {
	private PageInfoReader context;
	private TreeNode element = null;
	boolean resolved = false;

	public WebElementWaiter(PageInfoReader context, String method, Object[] args, boolean flag) {
		this.context = context;
		WebView view = context.getHost().getWebView();
		super.viewBounds = ViewBounds.boundsOnScreen(view);
		// When the root has exactly one child, that child's bounds become rootBounds.
		View root = view.getRootView();
		if (root instanceof ViewGroup && ((ViewGroup)root).getChildCount() == 1)
			root = ((ViewGroup)root).getChildAt(0);
		super.rootBounds = ViewBounds.boundsOnScreen(root);
		super.action = new Action(method, args, flag);
		super.action.index = -1;
	}

	@Override
	public TreeNode getElement() {
		// resolved stops a failed lookup from being retried; only a root at level 1 yields an
		// element, the node root.withIndex(0) returns, and that node is also stored as the last
		// search result.
		if (element == null && !resolved) {
			resolved = true;
			TreeNode root = ViewTreeCollector.findNode(context.getHost().getWebView());
			if (root != null && root.getLevel() == 1) {
				element = root.withIndex(0);
				ServiceLocator.getLastSearchResult().set(element);
			}
		}
		return element;
	}

	@Override
	public boolean isReady() {
		return false;
	}

}
