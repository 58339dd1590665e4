/*
 * Answers the names of the named class's superclasses, nearest first and each followed by a slash,
 * as one char array. For java.lang.String that is "java.lang.Object/", and an unloadable class
 * yields the same text.
 */
package com.welvitro.testing;

public class GetSuperclassChain extends ObjAnswerTask {

	@Override
	protected void execute() {
		Class<?> current = ClassResolver.loadClass((String) request.types.get(0));
		if (current != null) {
			current = current.getSuperclass();
		} else {
			current = Object.class;
		}
		
		StringBuilder sbMessage = new StringBuilder("");
		while (current != null) {
			String message = current.getName();

			current = current.getSuperclass();
			message = message + "/";
			sbMessage.append(message);
		}
		
		String string = sbMessage.toString();
		char[] tmpChar = string.toCharArray();
		
		answer.respond(tmpChar, char[].class.getName());
		
		signal.finish();
	}

}
