/*
 * Answers each probe UUID the idle tracker holds for the cached view, as a char array of its
 * string form. When there are none, a single true is answered instead, so the reply is never
 * empty. A missing or non-view object sets the null error.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.UUID;

public class ListViewUuids extends ObjAnswerTask {

	@Override
	protected void execute() {
		int oid = request.kind;
		Object target = ObjectCacheHolder.getInstance().lookup(oid);
		if (target == null || target instanceof View == false) {
			setNullError();
			signal.finish();
			return;
		}
		
		View view = (View) target;
		ProbeRegistry idleTracker = ServiceLocator.getIdleTracker();
		UUID[] ids = idleTracker.findProbeIds(view);
		
		for(UUID id : ids) {
			char[] reet = id.toString().toCharArray();
			answer.respond(reet, char[].class.getName());
		}
		if (ids.length == 0) {
			Boolean isValid = true;
			answer.respond(isValid, boolean.class.getName());
		}
		
		signal.finish();
	}

}
