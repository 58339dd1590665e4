/*
 * Answers the length of the cached array named by request.kind as an int, or sets the null error
 * when the object is missing or not an array.
 */
package com.welvitro.testing;

import java.lang.reflect.Array;

public class GetArrayLength extends ObjAnswerTask {
	@Override
	protected void execute() {
		ObjectCacheHolder cache = ObjectCacheHolder.getInstance();
		Object obj = cache.lookup(request.kind);
		if(obj == null || obj.getClass().isArray() == false) {
			setNullError();
		} else {
			int length = Array.getLength(obj);
			Integer ioint = Integer.valueOf(length);
			answer.respond(ioint, int.class.getName());
		}
		signal.finish();
	}

}
