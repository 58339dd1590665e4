/*
 * Hands out values per slot, where each slot integer has its own counter and UniqueNameGenerator,
 * both created on first use. getValue returns the next counter number (0, 1, 2, ...) when the
 * cleaned text is empty. Otherwise it returns a name unique within that slot; quoted text skips
 * sanitizing.
 */
package com.welvitro.testing;

import java.util.HashMap;

/** 
 * Used to hold unique values
 */
public class ValueRegistry
{
	private HashMap entries;
	
	public ValueRegistry() {
		entries = new HashMap();
	}
	
	private ValueSlot getSlot(int aSlot) {
		ValueSlot slot = (ValueSlot) entries.get(aSlot);
		if (slot == null) {
			slot = new ValueSlot();
			slot.counter = 0;
			slot.store = new UniqueNameGenerator();
			entries.put(aSlot, slot);
		}
		return slot;
	}
	
	public Object getValue(int aSlot, String text, boolean isQuoted) {
		ValueSlot slot = getSlot(aSlot);
		
		if (!isQuoted) {
			text = UniqueNameGenerator.sanitize(text, null);
		}
		
		boolean isEmpty = (text == null) || (text.length() == 0);
		
		Object result;
		if (isEmpty) {
			Integer counter = slot.counter;
			slot.counter++;
			result = counter;
		} else {
			UniqueNameGenerator store = slot.store;
			if (isQuoted) {
				result = store.uniqueNameOf(text);
			} else {
				result = store.toIdentifier(text);
			}
			
		}
		return result;
	}
	
	public void removeSlot(int aSlot) {
	}
	
	public void clear() {
	}
}
