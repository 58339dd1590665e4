/*
 * Finds fields and methods by name across a class hierarchy. getClassHierarchy lists classes from
 * the root down, loadMembers turns that list into one ClassMembers per class with arrays sorted by
 * the length comparators, and findMember binary-searches those arrays for a case-insensitive name,
 * counting matches across classes so a 1-based index picks among same-named members. The member
 * arrays of View, ViewGroup and TextView are cached in a static map and shared by all callers.
 */
package com.welvitro.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

public class ReflectionLookup {
	
  /**
   * Class name to ClassMembers; filled only for names in viewClassNames.
   */
  static HashMap cache = new HashMap();  
  static HashSet viewClassNames = new HashSet();
  
  static {
	  viewClassNames.add(View.class.getName());
	  viewClassNames.add(ViewGroup.class.getName());
	  viewClassNames.add(TextView.class.getName());  
  }

  /**
   * Splits a trailing numeric suffix, e.g. title_2 gives name title and index 2; null is returned
   * when there is no underscore past the first character, the suffix is not a number, or it is 0
   * or 1.
   */
  public static IndexedName parseIndexedName(String name) {    
    IndexedName result = null;

    int pos = name.lastIndexOf('_');
    if (pos > 0) {
      String idxStr = name.substring(pos + 1);
      
      int idx = 0;
      try {
        idx = Integer.parseInt(idxStr);
      }
      catch (NumberFormatException e) {        
      }

      if (idx > 1) {
        result = new IndexedName();
        result.index = idx;
        result.name = name.substring(0, pos);
      }
    }

    return result;
  }    
  
  /**
   * Index is 1-based over all members of the hierarchy, each class contributing its fields and
   * then its methods; e.g. with a class of 2 fields and 1 method followed by a class of 1 field,
   * index 3 picks the method and index 4 the second class's field.
   */
  public static MemberMatch findMemberByIndex(ArrayList classMembers, int index){
	  MemberMatch result = new MemberMatch();
	
	  // number of members in the classes before the found one
	  int count = 0;
	  ClassMembers cls = null;    
	  
	  for (int i = 0; i < classMembers.size(); ++i)  { 
		  ClassMembers candidate = (ClassMembers)classMembers.get(i);
		  int total = count + candidate.methods.length + candidate.fields.length;
		  
		  if (total >= index) {
			cls = candidate;
		 	break; 	  
		  }		  
		  count = total;
	  }
	  
	  if (cls != null) {
	      int startIndex = count;			  
		  
		  // fields go first
		  if (cls.fields.length > 0 ) {
			  int idx = index - startIndex - 1;  
			  if (idx < cls.fields.length) {
				  // Sorting happens in place, so the class's arrays keep this order afterwards,
				  // cached ones included.
				  Arrays.sort(cls.fields, new FieldNameOrderComparator());				  
				  result.field  = cls.fields[idx];
			  }
			  
			  startIndex += cls.fields.length;
		  }

		  // True only when index lies past this class's fields; otherwise a field was chosen and
		  // method stays null.
		  if (startIndex < index) {
			  int methodIndex = index - startIndex - 1;
			  Arrays.sort(cls.methods, new MethodOrderComparator());
			  if (methodIndex < cls.methods.length) {
				  result.method = cls.methods[methodIndex];			  
			  }		  
		  }		  
	  }

	  return result;	  
  }
  
  /**
   * The arrays must be sorted as loadMembers sorts them, or the binary search is unreliable;
   * within a class, methods are searched only when no field matches. e.g. index 2, a first class
   * with field size and a later one with Size: the first raises startIndex to 1 and the second
   * yields its field.
   */
  public static MemberMatch findMember(ArrayList classMembers, String name, int index)  {    	  
    MemberMatch result = new MemberMatch();    
    ClassMembers members = null;

    int startIndex = 0;    
    
    for (int i = 0; i < classMembers.size(); ++i)  {    		
      members = (ClassMembers)classMembers.get(i);
      
      // search for a field      
      FieldNameMatcher matcher = new FieldNameMatcher(name);
      // The key is null because the matcher ignores it and compares against its own name.
      int fieldIndex = Arrays.binarySearch(members.fields, null, matcher);            
      if (fieldIndex >= 0) {         
         MatchRange range = findEqualRange(members.fields, fieldIndex, matcher); 
         
         if (startIndex + range.count > (index - 1) ) {                
           // The run is copied before sorting by exact name, so the length-sorted array used for
           // searching keeps its order.
           Field[] sorted = Arrays.copyOfRange(members.fields, range.start, range.end() + 1);
           Arrays.sort(sorted, new FieldNameOrderComparator());           
           result.field = sorted[(index - 1) - startIndex];
           break;           
         }         
         startIndex += range.count;           
      }
      else {        
        // search for a method
        MethodNameMatcher nameMatcher = new MethodNameMatcher(name);
        int methodIndex = Arrays.binarySearch(members.methods, null, nameMatcher);
        if (methodIndex >= 0) {    
        	MatchRange range = findEqualRange(members.methods, methodIndex, nameMatcher); 
            if (startIndex + range.count > (index - 1) ) {                
               Method[] sorted = Arrays.copyOfRange(members.methods, range.start, range.end() + 1);
               Arrays.sort(sorted, new MethodOrderComparator());                
               result.method = sorted[(index - 1) - startIndex];
               break;
            }              
            startIndex += range.count;        	  
        }        
      }
    } 

    return result;
  }
  
  /**
   * Widens a binary-search hit to all neighbours the matcher reports equal, e.g. a hit at 4 with
   * equal entries at 3 and 5 gives start 3 and count 3.
   */
  protected static MatchRange findEqualRange(Object[] array, int index, Comparator matcher) {
	MatchRange result = new MatchRange();
    int start = index;
    while (start > 0) {
      if (matcher.compare(array[start - 1], null) == 0) {
    	start -= 1;    		  
      }
      else {  	        	 
    	 break;
      }	  
    }
    result.start = start;     

    int end = index;
    while (end < array.length - 1) {
      if (matcher.compare(array[end + 1], null) == 0) {
        end += 1;
      }
      else {       	        	 
        break;
      }
    }
      
    result.count = end - result.start + 1;
    return result;
  }
  
  /**
   * Returns classes root first, e.g. for C extending B: Object, B, C; implemented interfaces are
   * not included.
   */
  public static ArrayList getClassHierarchy(Class classRef) {
	ArrayList list = new ArrayList();  
	  
    Class cls = classRef;
    while (cls != null) {  
      list.add(cls);
      cls = cls.getSuperclass();     
    }

    Collections.reverse(list);
    return list;
  }

  
  /**
   * Classes with no matching member are skipped, so result positions need not line up with class
   * positions; the arrays are left unsorted.
   */
  public static void collectMatchingMembers(String memberName, ArrayList result, ArrayList classes) {
	for (int j=0; j<classes.size(); ++j) {
	  Class cls = (Class)classes.get(j);
	  
	  ClassMembers members = new ClassMembers();	    	  
	  Method[] methods = cls.getDeclaredMethods();
	  
	  ArrayList methodList = new ArrayList();
	  for (int i = 0; i<methods.length; ++i) {
	  	if (methods[i].getName().equalsIgnoreCase(memberName)) {
	  	   methodList.add( methods[i]);
	  	} 
	  }	  

	  members.methods = new Method[methodList.size()]; 
	  methodList.toArray(members.methods);
	    
	  Field[] fields = cls.getDeclaredFields();
	    
      ArrayList fieldList = new ArrayList();
	  for (int i = 0; i<fields.length; ++i) {
	  	if (fields[i].getName().equalsIgnoreCase(memberName)) {
	  	  fieldList.add(fields[i]);
	  	}  
	  }    
	    
	  members.fields = new Field[fieldList.size()];	     
	  fieldList.toArray(members.fields);
	    
	  if (members.fields.length > 0 || members.methods.length > 0) {
		result.add(members);
	  }	  
	}
 }
  
  /**
   * Replaces the contents of classMembers with one entry per class in hierarchy order, each array
   * sorted longest name first as findMember requires.
   */
  public static void loadMembers(ArrayList classMembers, ArrayList classHierarchy)  {      
    classMembers.clear();
    
    for (int i = 0; i<classHierarchy.size(); ++i) {
      Class cls = (Class)classHierarchy.get(i);
      ClassMembers members = null;
      
      String className = cls.getName();
      boolean isViewClass = viewClassNames.contains(className);
       
      if (isViewClass) {
    	 members = (ClassMembers)cache.get(className);
      }

      // A cached entry is the same instance for every caller, not a copy.
      boolean cached =  members != null;
      
      if (!cached) {    	
        members = new ClassMembers();    	  
        Method[] methods = cls.getDeclaredMethods();
        Arrays.sort(methods, new MethodNameLengthComparator());	    
        members.methods = methods;


        Field[] fields = cls.getDeclaredFields();
        Arrays.sort(fields, new FieldNameLengthComparator());	
        members.fields = fields;

        if (isViewClass) {
          cache.put(className, members);
        }       
      }
      else {    	
        members = (ClassMembers)cache.get(className);   
      }
            
      classMembers.add(members);
    }
  }    
}
