package com.welvitro.testing;

/**
 * One property of a name-mapping template: its name, the value an active property must match, and
 * the active and stored flags as read from the patch (nonzero means set).
 */
public class TemplateProperty {
	private int active;
	private int stored;
	private String name;
	private String value;

	public TemplateProperty(int active, int stored, String name, String filterValue) {
		this.active = active;
		this.stored = stored;
		this.name = name;
		this.value = filterValue;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public int isActive() {
		return active;
	}

	public int isStored() {
		return stored;
	}
}
