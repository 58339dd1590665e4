/*
 * Decodes a Base64 name mapping patch into project variables, a list of templates and an optional
 * root item tree. parse clears the previous templates and root, then parseBody reads three parts
 * in order. First a count of name/variant variable pairs, then a count of templates, each with a
 * count of (active, stored, name, filter value) properties, then a flag that is 1 when a root item
 * follows. The variable resolver built here is passed to every item as its project resolver.
 */
package com.welvitro.testing;

import android.util.Base64;

import java.nio.BufferUnderflowException;
import java.util.HashMap;
import java.util.Map;

public class NameMappingParser {
	private OperandResolver variables;
	private TemplateList templates = new TemplateList();
	private NameMappingItem root = null;
	
	private boolean parseBody(BinaryBuffer buffer) {
		try {
			int variablesCount = buffer.readInt();
			TcLog.debugFormatted("NameMappingParser", "Project variables count: %d.", variablesCount);

			Map variablesMap = new HashMap();
			
			for (int i = 0; i < variablesCount; ++i) {
				String key = buffer.readString();
				Variant value = buffer.readVariant();
				String strValue = "";
				
				try {
					strValue = value.getString();
				} catch (VariantException ex) {}
				
				// An unreadable value is logged with an empty string.
				TcLog.debugFormatted("NameMappingParser", "Readed project variable: [name='%s' type = '%s' value='%s'].",
						key, value.getType().toString(), strValue);
				variablesMap.put(key, value);
			}
			
			// The resolver is replaced only after all variable pairs are read, so an underflow
			// before this point leaves the previous one in place.
			variables = new ProjectVariableResolver(variablesMap);
			
			int templatesCount = buffer.readInt();
			TcLog.debugFormatted("NameMappingParser", "Template count: %d.", templatesCount);
			
			for (int j = 0; j < templatesCount; ++j) {
				int propertiesCount = buffer.readInt();
				TcLog.debugFormatted("NameMappingParser", "Template %d props count: %d.", j, propertiesCount);
				
				Template template = new Template();
				
				for (int i = 0; i < propertiesCount; ++i) {
					int active = buffer.readInt();
					int stored = buffer.readInt();
					String propertyName = buffer.readString();
					String filterValue = buffer.readString();
					
					template.addProperty(new TemplateProperty(active, stored, propertyName, filterValue));
					
					TcLog.debugFormatted("NameMappingParser", "Readed template property: [name='%s' filter_value = '%s' active='%d' stored='%d'].",
						propertyName, filterValue, active, stored);			
				}
				
				templates.addTemplate(template);
			}
			
			// Any value other than 1 means no items; parsing still succeeds, but isLoaded stays
			// false.
			if (buffer.readInt() == 1) {
				TcLog.debug("NameMappingParser","Name mapping has items.");
				
				root = NameMappingItem.readItem(variables, buffer, null);
			} else {
				TcLog.debug("NameMappingParser", "Name mapping has no items.");
			}
				
		} catch (BufferUnderflowException ex) {
			// Running out of bytes fails the parse, and templates added before that stay in the
			// list.
			return false;
		}	
		
		return true;
	}
	
	/**
	 * True only when a root item was read.
	 */
	public boolean isLoaded() {
		return root != null;
	}
	
	/**
	 * Templates and root are reset before decoding, so a failed parse leaves no root from an
	 * earlier call.
	 */
	public boolean parse(String patchString) {
		templates.clearTemplates();
		
		root = null;
		
		TcLog.debugFormatted("NameMappingParser", "NameMappingParser parse %d string.", patchString.length());
		byte []bytes = Base64.decode(patchString, android.util.Base64.DEFAULT);
	
		BinaryBuffer buffer = new BinaryBuffer(bytes);
		
		return parseBody(buffer);
	}
	
	public NameMappingItem getRoot() {
		return root;
	}
	
	public OperandResolver getVariables() {
		return variables;
	}
	
	public TemplateList getTemplates() {
		return templates;
	}
}
