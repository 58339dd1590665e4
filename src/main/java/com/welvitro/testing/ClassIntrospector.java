/*
 * Builds a ClassInfo for one class from reflection. describe records the class and superclass
 * names, then adds the class's own declared fields and then its declared methods, inherited ones
 * excluded, keeping only those the MemberFilter accepts. getAccessLevel maps a field's modifiers
 * to AccessLevel for the XML writer.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ClassIntrospector {
	
	/**
	 * A field with none of the three modifiers, that is with package access, falls through every
	 * branch and stays Private.
	 */
	public static AccessLevel getAccessLevel(Field field) {
		AccessLevel result = AccessLevel.Private;
		int access = field.getModifiers();
		
		if (Modifier.isPrivate(access)) {
			result = AccessLevel.Private;
		}
		else if (Modifier.isProtected(access)) {
			result = AccessLevel.Protected;			
		}
		else if (Modifier.isPublic(access)) {
			result = AccessLevel.Public;			
		}
		
		return result;
	}
	
	public ClassInfo describe(Class classId, MemberFilter memberFilter ) {
		
		ClassInfo result = new ClassInfo();
		result.className = classId.getName();
		// Object, interfaces and primitive types have no superclass, so the name is then empty.
		result.superClassName = classId.getSuperclass() != null ? classId.getSuperclass().getName() : "";
		
	    addFields(result, classId, memberFilter);
	    addMethods(result, classId, memberFilter) ;    
 	
	    return result;
	}
	
	protected void addMethods(ClassInfo info, Class classId, MemberFilter memberFilter) {
		Method[] methods = classId.getDeclaredMethods();
	    for (int i = 0; i<methods.length; ++i) {
            if ( memberFilter.acceptMethod(methods[i])) {
            	info.methods.add(methods[i]);
            }
        }		
	}
	
	protected void addFields(ClassInfo info, Class classId, MemberFilter memberFilter) {
		Field[] fields = classId.getDeclaredFields();	
	    if (fields != null) {
	       for (int i = 0; i < fields.length; ++i) {          	 
	    	  if ( memberFilter.acceptField(fields[i])) {
	    		 info.fields.add(fields[i]);
	    	  }
	    	}
	    }		
	}
}
