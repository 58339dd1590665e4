/*
 * Loads the named class, describes all its members with ClassIntrospector and AllMembersFilter,
 * and writes the description as XML into output, which getResult returns. A class that cannot be
 * loaded is described by its name only, with Object as its superclass.
 */
package com.welvitro.testing;

import java.io.IOException;
import java.io.StringWriter;

public class GetClassDescriptor extends ObjAnswerTask {
	String className;
	String output;

	@Override
	protected void execute() {
		className = (String) request.types.get(0);
		Class<?> target = ClassResolver.loadClass(className);
		
		ClassInfo info;
		
		if (target == null) {
			info = new ClassInfo();
			info.className = className;
			info.superClassName = Object.class.getName();
		} else {
			ClassIntrospector introspector = new ClassIntrospector();
			AllMembersFilter filter = new AllMembersFilter();
			info = introspector.describe(target, filter);
		}
		
		ClassXmlWriter writer = new ClassXmlWriter();
		StringWriter stringWriter = new StringWriter(1024);
		try {
			// Write errors are printed, and whatever text reached the StringWriter is still kept
			// as output.
			writer.write(info, stringWriter);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		output = stringWriter.toString();

		signal.finish();
	}

	@Override
	protected String getResult() {
		return output;
	}
}
