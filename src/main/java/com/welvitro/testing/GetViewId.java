package com.welvitro.testing;

import android.view.View;

/**
 * Finds the visible view at the given point inside a cached root view and replies with its cache
 * id.
 */
public class GetViewId extends ObjAnswerTask {
	@Override
	protected void execute() {
			//get coords of the point
			int x = Integer.parseInt(request.types.get(0));
			int y = Integer.parseInt(request.types.get(1));

			//get root view of some window
			ObjectCacheHolder cache = ObjectCacheHolder.getInstance();
			Object obj = cache.lookup(request.kind);
			if ((obj == null) || (!(obj instanceof View))) {
				setNullError();
				signal.finish();
				return;
			}

			View rootView = (View) obj;
			WindowFinder[] findIn = new WindowFinder[1];
			findIn[0] = new WindowFinder();
			findIn[0].setRootView(rootView);

			//find visible node
			ViewNode2 node = ViewLocator.findVisibleNodeAt(findIn, x, y);

			//check if the node is found
			int hash = 0;
			if (node != null) {
				hash = ObjectCacheHolder.getInstance().lookupId(node.getView());
				// A value of -1 means the view is not yet cached, so it is registered to get a new
				// id.
				if (hash == -1) {
					hash = ObjectCacheHolder.getInstance().register(node.getView());
				}
			}

			//return the view's id
			answer.respond(hash, Integer.TYPE.getName());
			signal.finish();

	}

}
