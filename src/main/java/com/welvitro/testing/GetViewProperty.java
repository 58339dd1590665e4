/*
 * Answers a named property of the cached view's tree node, chosen by the first argument.
 * DefaultName answers the NameBuilder name as a char array. DefaultProperty answers the child
 * string at the index in the second argument. DefaultPropertiesCount answers the number of
 * children as an int. Every other name, a missing node or missing arguments sets the null error.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.ArrayList;

public class GetViewProperty extends ObjAnswerTask {
	
	private static final String DEFAULT_NAME = "DefaultName";
	private static final String DEFAULT_PROPERTY = "DefaultProperty";
	private static final String DEFAULT_PROPERTIES_COUNT = "DefaultPropertiesCount";
	
	@Override
	protected void execute() {
		ObjectCacheHolder cache = ObjectCacheHolder.getInstance();
		Object obj = cache.lookup(request.kind);
		if ((obj == null) || (!(obj instanceof View))) {
			setNullError();
			signal.finish();
			return;
		}
		
		View view = (View) obj;
		ServiceLocator.waitForMainThread();
		
		TreeNode node = ViewTreeCollector.findNode(view);
		// Fills request.args, whose length decides below whether a property name and an index are
		// present.
		request.resolveArgs();
		
		if (node != null && request.args.length > 0) {
			String property = (String) request.types.get(0);

			if (property.equals(DEFAULT_NAME)) {
				String realName = NameBuilder.nameFor(node);
				char reet[] = realName.toCharArray();

				Class<?> clazz = reet.getClass();
				answer.respond(reet, clazz.getName());
			} else if (property.equals(DEFAULT_PROPERTY)) {
				if (request.args.length > 1) {
					try {
						// A non-numeric index is caught and also answered as a null error.
						int idx = Integer.parseInt((String) request.types.get(1));
						ArrayList<String> propArr = node.getChildren();
						// An index beyond the list is a null error.
						if (idx >= 0 && idx < propArr.size() && (String) propArr.get(idx) != null) {
							String reet = (String) propArr.get(idx);
							char realName[] = reet.toCharArray();

							Class<?> clazz = realName.getClass();
							answer.respond(realName, clazz.getName());
						} else {
							setNullError();
						}
					} catch (NumberFormatException e) {
						setNullError();
					}
				} else {
					setNullError();
				}
			} else if (property.equals(DEFAULT_PROPERTIES_COUNT)) {
				// The count comes from the same getChildren list that DefaultProperty indexes, so
				// valid indexes are 0 to this count minus 1.
				ArrayList<String> propArr = node.getChildren();
				Integer ioint = Integer.valueOf(propArr.size());
				answer.respond(ioint, int.class.getName());
			} else {
				setNullError();
			}
		} else {
			setNullError();
		}
		
		signal.finish();
	}

}
