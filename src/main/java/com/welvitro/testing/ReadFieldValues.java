/*
 * Runs on the main thread for GetObjectFields, answering one value per requested field name in
 * request order and then finishing the owner's signal. Each name is first looked up as given with
 * index 1. If no field results, the name is parsed as an indexed name and looked up with its own
 * index.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.util.ArrayList;

class ReadFieldValues implements Runnable {
	final GetObjectFields owner;
	final ArrayList<ClassMembers> fields;
	final Object target;

	ReadFieldValues(GetObjectFields owner, ArrayList<ClassMembers> fields, Object target) {
		this.owner = owner;
		this.fields = fields;
		this.target = target;
	}

	@Override
	public void run() {

		final int count = owner.request.types.size();

		for (int i = 0; i < count; i++) {
			String name = (String) owner.request.types.get(i);
			MemberMatch match = ReflectionLookup.findMember(fields, name, 1);
			if(match.field == null) {
				final IndexedName indexedName = ReflectionLookup.parseIndexedName(name);
				if(indexedName != null) {
					String name2 = indexedName.name;
					if (name2 == null) {
						throw new NullPointerException();
					}
					match = ReflectionLookup.findMember(fields, name2, indexedName.index);
				}
			}
			Field field = match.field;
			
			// Every name reaching this point produces one answer, so answers pair with names; a
			// missing field answers MemberNotFound.
			if (field == null) {
				owner.answer.respond(ErrorCode.MemberNotFound, null);
				continue;
			}

			try {
				// setAccessible lets non-public fields be read; a target that does not hold the
				// field answers TypeMismatch.
				field.setAccessible(true);
				Object valueObj = field.get(target);
				Class<?> valueType = field.getType();

				owner.answer.respond(valueObj, valueType.getName());
			} catch (IllegalArgumentException e) {
				owner.answer.respond(ErrorCode.TypeMismatch, 0);
				continue;
			} catch (IllegalAccessException e) {
				owner.answer.respond(ErrorCode.MemberNotFound, null);
			}
		}
		
		owner.signal.finish();
	}
}
