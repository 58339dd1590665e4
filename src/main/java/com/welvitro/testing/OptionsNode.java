/*
 * Represents one node of a named options tree with ordered properties and children, read
 * recursively from an OptionsReader. Each node is stored as its name, a property count with
 * key/variant pairs, and a child count followed by each child node. Children are keyed by name, so
 * a second child with the same name replaces the first but keeps the first one's position.
 */
package com.welvitro.testing;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OptionsNode {
	private String name;
	private Map children = new LinkedHashMap();
	private Map properties = new LinkedHashMap();
	
	public OptionsNode(String name) {
		this.name = name;
	}
	
	public static OptionsNode read(OptionsReader reader) {
		String name = reader.readString();
		TcLog.debugFormatted("OptionsNode", "New node: %s.", name);
		OptionsNode node = new OptionsNode(name);
		
		int propertyCount = reader.readInt();
		TcLog.debugFormatted("OptionsNode", "Properties count: %d.", propertyCount);
		
		for (int i = 0; i < propertyCount; ++i) {
			String key = reader.readString();
			Variant value = reader.readVariant();
			
			try {
				TcLog.debugFormatted("OptionsNode", "\t New property: [%s = %s].", key, value.getString());
			} catch (VariantException ex) {
			}
			
			node.putProperty(key, value);
		}
		
		int childrenCount = reader.readInt();
		TcLog.debugFormatted("OptionsNode", "Children count: %d.", childrenCount);
		
		for (int i = 0; i < childrenCount; ++i) {
			node.addChild(read(reader));
		}
		
		return node;
	}
	
	/**
	 * Null when no child has that name.
	 */
	public OptionsNode getChild(String name) {
		return (OptionsNode)children.get(name);
	}
	
	public String getName() {
		return name;
	}
	
	public void addChild(OptionsNode child) {
		children.put(child.getName(), child);
	}
	
	public void putProperty(String name, Variant value) {
		properties.put(name, value);
	}
	
	/**
	 * Null when the property is absent.
	 */
	public Variant getProperty(String name) {
		Variant var = (Variant)properties.get(name);
		
		return var;
	}
	
	/**
	 * Returns a new list in insertion order; changing it does not affect this node.
	 */
	public List getChildren() {
		List result = new LinkedList();
		
		for (Object obj : children.values()) {
			result.add((OptionsNode)obj);
		}
		
		return result;
	}
	
	public boolean hasProperty(String name) {
		return properties.containsKey(name);
	}
}
