/*
 * Answers elements of a cached array by reflection, each typed by the component type's name. With
 * no arguments it answers every element in order. With one argument it answers only that index,
 * and an index outside 0 to length-1 answers ErrorCode.Exception. More arguments answer
 * InvalidParamCount.
 */
package com.welvitro.testing;

import java.lang.reflect.Array;

public class GetArrayElement extends ObjAnswerTask {
	@Override
	protected void execute() {
		ObjectCacheHolder cache = ObjectCacheHolder.getInstance();
		
		Object obj = cache.lookup(request.kind);
		
		if(obj == null || !obj.getClass().isArray()) {
			setNullError();
			signal.finish();
			return;
		}
		
		Class<?> componentType = obj.getClass().getComponentType();
		int length = Array.getLength(obj);
		
		// An empty array with no arguments answers nothing before finishing.
		if(request.types.size() == 0) {
			for(int i = 0; i < length; i++) {
				Object element = Array.get(obj, i);
				answer.respond(element, componentType.getName());
			}
		}
		
		if(request.types.size() == 1) {
			int index = Integer.parseInt(request.types.get(0));
			if(index >= length || index < 0) {
				answer.respond(ErrorCode.Exception, "");
			} else {
				Object element = Array.get(obj, index);
				answer.respond(element, componentType.getName());
			}
		}
		
		if(request.types.size() > 1) {
			answer.respond(ErrorCode.InvalidParamCount, 0);
		}
		
		signal.finish();
	}

}
