/*
 * Gives a fixed order to methods, used to number same-named methods consistently. Longer names
 * come first, then names in case-sensitive order; equal names are ordered by parameter count,
 * fewer first, then by the first differing parameter type name, and finally by return type name.
 */
package com.welvitro.testing;

import java.lang.reflect.Method;
import java.util.Comparator;

public class MethodOrderComparator implements Comparator  {	
	  
	   private boolean isLessSignature(Method a, Method b) {
		   
		int aLength = a.getName().length(); 
		int bLength = b.getName().length(); 
  		   		   		   		   
		if (aLength != bLength) {
			return a.getName().length() > b.getName().length() ? true : false;
		}							   
		
		int cmpResult = a.getName().compareTo(b.getName());
		boolean result = true;
		
		if (cmpResult != 0) {
		  result = cmpResult < 0;  		
		}
		else {         
		  // method names are equal
		  // compare now signatures
		  
		  Class[] aClasses = a.getParameterTypes();
		  Class[] bClasses = b.getParameterTypes();
		  
		  if (aClasses.length == bClasses.length) {
			boolean isSmaller = false;
			boolean isGreater = false;
			
			// equal arguments count
			for (int i = 0; i<aClasses.length; ++i) {
			  cmpResult = aClasses[i].getName().compareTo(bClasses[i].getName());
			  if (cmpResult != 0) {
				 // e.g. parameters (int) against (long): int sorts before long, so a comes first.
				 isSmaller = cmpResult < 0;
				 isGreater = cmpResult > 0;
				 break;						 				
			  }
			}						  			 

		    // With identical parameter types only the return type decides; if that is equal too,
		    // isSmaller stays false and compareMethods returns 1.
		    if (!isSmaller && !isGreater) {
			    // return types comparison		   
		        isSmaller = a.getReturnType().getName().compareTo(b.getReturnType().getName()) < 0;
		    }
		    
		    result = isSmaller;
		  }
		 else {
		   // unequal number of arguments		   
	       result = aClasses.length < bClasses.length;  			   
		 }			 
		
		}			  
	  	    	 			
	    return result;
	    }

	    public int compareMethods(Method a, Method b) {
	       // Equal Method objects return 0 before any name comparison.
	       if (a.equals(b)) {
	    	  return 0; 
	       }			

	       return isLessSignature(a, b) ? -1 : 1;
	    }

	@Override
	public int compare(Object a, Object b) {
		return compareMethods((Method)a, (Method)b);
	}	
}
