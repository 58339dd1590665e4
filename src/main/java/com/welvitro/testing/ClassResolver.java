/*
 * Resolves class names, first through Class.forName and then through a static map of classes
 * registered by hand; loadClass returns null when neither finds the name.
 */
package com.welvitro.testing;

import java.util.HashMap;

public class ClassResolver {
	
  private static HashMap classCache = new HashMap();
  
  public static Class loadClass(String className) {
	  Class result = null;  
  
	  try {
        result = Class.forName(className);
      }
      catch (ClassNotFoundException e) {    
    	// fall back to the classes registered through registerClass()
		result = (Class)classCache.get(className);		
      } 
  
	  return result;
  }
  
  /**
   * Only classes that Class.forName cannot find are stored, so the map holds just the fallback
   * entries.
   */
  public static void registerClass(Class clazz) {
	  String typeName = clazz.getName();
	  
	  try {
        Class.forName(typeName);
	  }
	  catch (ClassNotFoundException e) {	  
	    classCache.put(typeName, clazz);
	  }
  }
  
}
