/*
 * Static lookups between names and numeric ids, delegated to a KeyCodeConverter owned by one
 * lazily created StringTable instance.
 */
package com.welvitro.testing;

public class StringTable  {    		
	private SymbolTable delegate;

	private static StringTable instance;     
	
	private StringTable() {
		delegate = new KeyCodeConverter(this);
    }  
	
	public static int lookupId(String name) {		
		return getInstance().delegate.indexOf(name);
	}  
	
	private static StringTable getInstance() {
		if (instance == null) {
		  instance = new StringTable();	
		} 
		
		return instance;
	}
	
	public static String lookupName(int id) {
		return getInstance().delegate.nameAt(id);
	}
}
