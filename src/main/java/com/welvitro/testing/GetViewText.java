/*
 * Checks that the cached object is a view and posts ReadViewTextTask to the main thread, which
 * stores the text, answers it and finishes the signal.
 */
package com.welvitro.testing;

import android.view.View;

public class GetViewText extends ObjAnswerTask {
	
	String text;
	
	@Override
	protected void execute() {
		
		text = null;
		ObjectCacheHolder cache = ObjectCacheHolder.getInstance();
		Object obj = cache.lookup(this.request.kind);
		
		if ((obj == null) || (!(obj instanceof View))) {
			setNullError();
			signal.finish();
			return;
		}
		
		View view = (View) obj;
		
		ServiceLocator.postToMainThread(new ReadViewTextTask(this, view));
	}
	

}
