/*
 * Collects the members of the cached object's class hierarchy and hands them, with the object, to
 * ReadFieldValues on the main thread. ReadFieldValues answers the requested values and finishes
 * the signal, so execute only finishes it itself when the object is missing.
 */
package com.welvitro.testing;

import java.util.ArrayList;

/**
 * Returns values of the listed fields.
 *
 */
public class GetObjectFields extends ObjAnswerTask {

	@Override
	protected void execute() {
		ObjectCacheHolder cache = ObjectCacheHolder.getInstance();
		Object obj = cache.lookup(request.kind);
		if(obj == null) {
			setNullError();
			signal.finish();
			return;
		}

		Class<?> clazz = obj.getClass();
		ArrayList<Class<?>> classStack = ReflectionLookup.getClassHierarchy(clazz);
		ArrayList<ClassMembers> fields = new ArrayList<ClassMembers>();
		ReflectionLookup.loadMembers(fields, classStack);
		
		ServiceLocator.postToMainThread(new ReadFieldValues(this, fields, obj));
	}
}
