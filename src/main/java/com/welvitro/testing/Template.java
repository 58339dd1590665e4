/*
 * Holds an ordered list of template properties and offers three views of it: names of active
 * properties, active names mapped to their filter values as Variants, and names of stored
 * properties. getMappedProperties uses the first two to test a node and returns the third when the
 * test passes.
 */
package com.welvitro.testing;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Vector;

public class Template {
	public int getPropertyCount() {
		return properties.size();
	}

	/**
	 * Null for an out-of-range index.
	 */
	public TemplateProperty getProperty(int index) {
		try {
			return (TemplateProperty)properties.get(index);
		} catch (ArrayIndexOutOfBoundsException ex) {
			return null;
		}
	}
	
	public void addProperty(TemplateProperty property) {
		properties.add(property);
	}
	
	public ArrayList getActiveNames() {
		ArrayList names = new ArrayList();
		
		Enumeration en = properties.elements();
		
		while (en.hasMoreElements()) {
			TemplateProperty prop = (TemplateProperty)en.nextElement();
			
			if (prop.isActive() != 0) {
				names.add(prop.getName());
			}
		}
		
		return names;
	}
	
	/**
	 * Insertion order matches getActiveNames. A name repeated among active properties keeps one
	 * entry, holding the last filter value.
	 */
	public LinkedHashMap getActiveValues() {
		LinkedHashMap result = new LinkedHashMap();
		
		Enumeration en = properties.elements();
		
		while (en.hasMoreElements()) {
			TemplateProperty prop = (TemplateProperty)en.nextElement();
			
			if (prop.isActive() != 0) {
				result.put(prop.getName(), new Variant(prop.getValue()));
			}
		}
		
		return result;
	}
	
	public ArrayList getStoredNames() {
		ArrayList names = new ArrayList();
		
		Enumeration en = properties.elements();
		
		while (en.hasMoreElements()) {
			TemplateProperty prop = (TemplateProperty)en.nextElement();
			
			if (prop.isStored() != 0) {
				names.add(prop.getName());
			}
		}
		
		return names;
	}
	
	private Vector properties = new Vector();
}
