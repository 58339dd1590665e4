/*
 * Answers the on-screen bounds of the cached view as a char array from Rect.flattenToString, "left
 * top right bottom", or sets the null error when the object is not a view.
 */
package com.welvitro.testing;

import android.graphics.Rect;
import android.view.View;

public class GetViewBounds extends ObjAnswerTask {
	@Override
	protected void execute() {
		ObjectCacheHolder cache = ObjectCacheHolder.getInstance();
		Object obj = cache.lookup(request.kind);
		boolean res = obj == null || obj instanceof View == false;
		if (res) {
			setNullError();
		} else {
			Rect rect = new Rect();
			ViewBounds.fillBoundsOnScreen((View)obj, rect);
			String nill = rect.flattenToString();
			char[] reet = nill.toCharArray();
			answer.respond(reet, char[].class.getName());
		}
		signal.finish();
	}
}
