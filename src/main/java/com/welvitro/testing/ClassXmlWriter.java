/*
 * Serializes a ClassInfo as XML through Android's XmlSerializer. write opens a class element
 * carrying the superclass and class names, then a fields section with one field element per entry
 * and a methods section with one method element per entry, each built by the static helpers.
 * Attributes use no namespace. Each write call points the one shared serializer at the given
 * Writer and ends the document, so calls on one instance must not overlap.
 */
package com.welvitro.testing;

import android.util.Xml;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlSerializer;

public class ClassXmlWriter {
	static final String namespace = null;
	
	protected XmlSerializer serializer;
	
	public ClassXmlWriter() {
		serializer  = Xml.newSerializer();		
	}
	
	public static void writeField(XmlSerializer serializer, Field field) throws IOException {
	 serializer.startTag(namespace, "field");
	  serializer.attribute(namespace, "name", field.getName());
	  serializer.attribute(namespace, "type", field.getType().getName());
	  
	  AccessLevel access = ClassIntrospector.getAccessLevel(field);
	  // Access is stored as the enum ordinal, so Private, Protected and Public become 0, 1 and 2;
	  // reordering AccessLevel changes the output.
	  serializer.attribute(namespace, "access", String.valueOf(access.ordinal()));
	 serializer.endTag(namespace, "field");		
	}
	
	public static void writeMethod(XmlSerializer serializer, Method method) throws IOException {
      serializer.startTag(namespace, "method");
       serializer.attribute(namespace, "name", method.getName());
       // The type attribute holds the return type's class name, e.g. int or java.lang.String.
       serializer.attribute(namespace, "type", method.getReturnType().getName());
       
       serializer.startTag(namespace, "args");
         Class[] args = method.getParameterTypes();
         // Only parameter types are written, in declaration order; an arg element carries no name,
         // and a method without parameters gets an empty args element.
         for (Class argType : args) {
      	   String argName = argType.getName();
      	   serializer.startTag(namespace, "arg");
           serializer.attribute(namespace, "type", argName);
      	   serializer.endTag(namespace, "arg");
         }
       serializer.endTag(namespace, "args");        					     
      serializer.endTag(namespace, "method");		
	}
	
	public void write(ClassInfo classInfo, Writer writer) throws IOException {
      // setOutput rebinds the serializer, so one writer instance can be reused for successive
      // classes.
      serializer.setOutput(writer);	        
      serializer.startTag(namespace, "class");
       serializer.attribute(namespace, "superclass", classInfo.superClassName);
       serializer.attribute(namespace, "name", classInfo.className);

       serializer.startTag(namespace, "fields");
         // The lists must hold only Field and Method objects respectively, or the casts fail.
         for (int j=0; j<classInfo.fields.size(); ++j) {
        	 Field field = (Field)classInfo.fields.get(j);
        	 writeField(serializer, field);
      	 }	        	
       serializer.endTag(namespace, "fields");	        

       serializer.startTag(namespace, "methods");
         for (int j=0; j<classInfo.methods.size(); ++j) {
        	 Method method = (Method)classInfo.methods.get(j);
        	 writeMethod(serializer, method);
      	 }	        	
       serializer.endTag(namespace, "methods");	        	     
      serializer.endTag(namespace, "class");     
      serializer.endDocument();		
	}
}
