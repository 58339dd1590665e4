/*
 * Ordered collection of templates. getMappedProperties tries them by index, and the first match
 * wins.
 */
package com.welvitro.testing;

import java.util.Vector;

public class TemplateList {
	public int getTemplateCount() {
		return templates.size();
	}

	/**
	 * Null for an out-of-range index.
	 */
	public Template getTemplate(int index) {
		try {
			return (Template)templates.get(index);
		} catch (ArrayIndexOutOfBoundsException ex) {
			return null;
		}
	}
	
	public void addTemplate(Template template) {
		templates.add(template);
	}
	
	public void clearTemplates() {
		templates.clear();
	}
	
	private Vector templates = new Vector();
}
