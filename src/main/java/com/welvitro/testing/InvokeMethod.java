/*
 * Calls a named member on the cached view through PropertyFinder, passing the remaining arguments,
 * and answers the return value. A String is answered as a char array. Another value goes under its
 * class name as mapped by TypeNames.toPrimitiveName, and null goes under Object's name.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.Arrays;
import java.util.NoSuchElementException;

public class InvokeMethod extends ObjAnswerTask {
	@Override
	protected void execute() {
		ObjectCacheHolder cache = ObjectCacheHolder.getInstance();
		Object obj = cache.lookup(request.kind);
		if ((obj == null) || (!(obj instanceof View))) {
			setNullError();
			signal.finish();
			return;
		}
		
		request.resolveArgs();
		
		// Without a property name the answer is InvalidParamCount.
		if (request.args.length > 0) {
			String methodName = (String) request.types.get(0);
			// Only the arguments after the name are passed on, e.g. args {name, 5, true} gives
			// params {5, true}; a lone name passes null.
			Object[] params = (request.args.length > 1) ? Arrays.copyOfRange(request.args, 1, request.args.length) : null;
			Object returnValue = null;
			
			// A member that cannot be found is swallowed and answered like a null return value.
			try {
				returnValue = PropertyFinder.find(methodName, (View) obj, params);
			} catch (NoSuchElementException e) { }
			
			String returnType = null;
			if (returnValue != null) {
				returnType = TypeNames.toPrimitiveName(returnValue.getClass().getName());

				if (returnValue.getClass().equals(String.class)) {
					String str = (String) returnValue;
					char reet[] = str.toCharArray();
					Class<?> clazz = reet.getClass();
					answer.respond(reet, clazz.getName());
				} else {
					answer.respond(returnValue, returnType);
				}
			} else {
				Class<?> clazz = Object.class;
				answer.respond(returnValue, clazz.getName());
			}
			
			signal.finish();
		} else {
			answer.addStringResult(ErrorCode.InvalidParamCount, null);
			signal.finish();
		}
	}
}
