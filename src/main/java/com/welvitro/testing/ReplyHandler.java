/*
 * Handles replies from the agent service on the Looper of the thread that created it. A reply's
 * data starts with a UTF-16LE version list and a separator. When the list contains 8, the bytes
 * after the separator go to the manager's listener; otherwise the handler answers with the
 * manager's version message.
 */
package com.welvitro.testing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ReplyHandler extends Handler {
	final ServiceConnectionManager manager;
	
	ReplyHandler(ServiceConnectionManager manager) {
		super();
		this.manager = manager;
	}
	
	/**
	 * Compares only the first byte of the separator and returns -1 if no byte matches; the loop
	 * stops before the last byte, so a match there is not found.
	 */
	private int findSeparatorIndex(byte[] bytes){
		for (int i = 0; i < bytes.length - 1; i++) {
			if (bytes[i] == ServiceConnectionManager.SEPARATOR_BYTES[0]) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public void handleMessage(Message msg) {
		synchronized (manager.lock) {
			// Messages that arrive while disconnected are dropped without reaching
			// super.handleMessage.
			if (manager.connected) {
				if ((msg.arg1 == ServiceConnectionManager.REPLY_COMMAND)) {
					Bundle data = msg.getData();
					byte[] bytes = data.getByteArray("data");
					int messageId = data.getInt("message_id");

					int separatorIndex = findSeparatorIndex(bytes);
					boolean versionOk = false;
					
					if (separatorIndex > -1) {
						String version = new String(bytes, 0, separatorIndex, ServiceConnectionManager.UTF16_CHARSET);
						// For example, "7, 8" passes the character check, splits into "7" and "
						// 8", and the trimmed second entry matches. Text with other characters is
						// rejected outright.
						if (version.matches("[0-9, ]*")) {							
							String[] versions = version.split(",");
							for (int i = 0; i < versions.length; i++) {
								if (versions[i].trim().equals("8")) {
									versionOk = true;
									break;
								}
							}
						}
					}
					
					if (versionOk) {
						// The data starts at separatorIndex + 2, which skips both bytes of the
						// UTF-16LE separator.
						manager.listener.onData(bytes, separatorIndex + 2, messageId);	
					} else {
						manager.getConnection().sendString(manager.readMessage(), messageId);
					}
				}
				super.handleMessage(msg);	
			}
		}
	}
}
