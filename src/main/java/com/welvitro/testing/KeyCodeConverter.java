/*
 * Maps key names to Android key codes and back using KeyEvent.keyCodeFromString and
 * keyCodeToString.
 */
package com.welvitro.testing;

import android.view.KeyEvent;

class KeyCodeConverter implements SymbolTable {
	KeyCodeConverter(StringTable table) { }

	@Override
	public int indexOf(String symbol) {
		return KeyEvent.keyCodeFromString(symbol);
	}

	@Override
	public String nameAt(int value) {
		return KeyEvent.keyCodeToString(value);
	}

}
