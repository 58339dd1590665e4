/*
 * Holds action text that loadActions empties and then fills from a background reader thread.
 */
package com.welvitro.testing;

public class ActionsRecorder {
	String text;

	
	public String getText() {
		return text;
	}


	public void loadActions(String localTestFolder) {
		text = new String("");
		new Thread(new ActionFileReader(this)).start();
	}
}
