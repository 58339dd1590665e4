/*
 * Plain holder filled by ClassIntrospector.describe and read by ClassXmlWriter; the raw lists hold
 * Field and Method objects, and both names default to empty strings.
 */
package com.welvitro.testing;

import java.util.ArrayList;

public class ClassInfo {
  public ArrayList methods;
  public ArrayList fields;
  public String className;
  public String superClassName;	

  public ClassInfo() {  	
    methods = new ArrayList();
    fields = new ArrayList();
    className = "";
    superClassName = "";
  }
}
