/*
 * Reads named field values from an object using member lists built by ReflectionLookup. Each name
 * is first looked up as the first case-insensitive match in the hierarchy; if no field matches, a
 * name like label_2 is retried as the second match of label. The returned list has one
 * FieldReadResult per requested name, in the same order.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FieldValueReader {	
	
	public static ArrayList readFields(Object componentReference, ArrayList classMembers, ArrayList fieldNames)  {       
        ArrayList list = new ArrayList();
  
        int count = fieldNames.size();
        for (int i = 0; i<count; ++i)  {        	
            String fld = (String)fieldNames.get(i);
            // A method match leaves match.field null, so it is handled like no match.
            MemberMatch match = ReflectionLookup.findMember(classMembers, fld, 1); 

            if (match.field == null) {
	          // probably, the index in form 'name_index' is passed  	
	          IndexedName idx = ReflectionLookup.parseIndexedName(fld);	   
	          if (idx != null) {
	        	  if (idx.name == null) {
	        		  throw new NullPointerException();
	        	  }
	        	  match = ReflectionLookup.findMember(classMembers, idx.name, idx.index); 	     
	          }
            }
            
            
            if (match.field != null) {
            	try {
            		// setAccessible lets private and protected fields be read.
            		match.field.setAccessible(true);
            		Object value = match.field.get(componentReference);
                    list.add( new FieldReadResult(value, match.field.getType().getName()) );
                }
            	catch (IllegalArgumentException e) {
            		list.add( new FieldReadResult(ErrorCode.TypeMismatch) );
                }
            	catch (IllegalAccessException e) {
            		list.add( new FieldReadResult(ErrorCode.MemberNotFound) );
                }                
            }       
            else {
              list.add( new FieldReadResult(ErrorCode.MemberNotFound));
            }            
        }

        return list;      
    }    
}
