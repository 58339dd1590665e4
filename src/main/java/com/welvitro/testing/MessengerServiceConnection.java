/*
 * Implements the Android ServiceConnection that holds the agent service's Messenger and pushes
 * payloads to it. onServiceConnected stores the Messenger and announces the connection.
 * onServiceDisconnected clears the Messenger, the manager's connected flag and its current
 * activity. Outgoing text is encoded as UTF-16LE and then, like raw bytes, passed to sendChunked,
 * which splits large payloads and retries failed sends. State changes and sends lock on the
 * manager's lock object.
 */
package com.welvitro.testing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Arrays;

public class MessengerServiceConnection implements ServiceConnection {


	final ServiceConnectionManager manager;
	/**
	 * Stays null until onServiceConnected supplies a binder and again after a disconnect; every
	 * send path checks it and sends nothing while it is null.
	 */
	Messenger serviceMessenger;


	public MessengerServiceConnection(ServiceConnectionManager manager) {
		this.manager = manager;
		this.serviceMessenger = null;
	}

	/**
	 * Sends only when a service Messenger exists and an activity is resumed. The message's what
	 * carries that activity's hash code, arg1 the command and arg2 a fixed 2. A RemoteException is
	 * printed and the command is not retried.
	 */
	final void sendCommand(int command){
		if ((serviceMessenger != null) && (manager.currentActivity != null)) {
			Message msg = Message.obtain(null, manager.currentActivity.hashCode(), command, 2);
			msg.replyTo = manager.replyMessenger;
			Bundle data = new Bundle();
			data.putString("application_name", manager.getPackageName());
			msg.setData(data);
			try {
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void sendStringWithType(String payload, int command, int replyTo, int value, int messageId) {
		byte[] data = payload.getBytes(ServiceConnectionManager.UTF16_CHARSET);

		sendChunked(data, command, replyTo, value, messageId);
	}

	/**
	 * Splits payloads over 512000 bytes into numbered chunks, indexed from 1. Example: 1200000
	 * bytes gives chunkCount 3, sizes 512000, 512000 and 176000. A payload of exactly 512000 bytes
	 * stays single-part and is sent once.
	 */
	private void sendChunked(byte[] data, int command, int replyTo, int value, int messageId) {
		// While not bound or not connected, the payload is silently dropped.
		if (serviceMessenger != null && manager.connected) {
			int remaining = data.length;
			boolean multipart = false;

			// payloads above 512000 bytes are split into chunks
			if (remaining > 512000) {
				multipart = true;
			}
			// Ceiling division: 1200000 bytes gives 3 chunks, 512000 gives 1, and an empty payload
			// gives 0, so the loop never runs and nothing is sent.
			int chunkCount = (remaining + 512000 - 1) / 512000;
			int chunkIndex = 1;
			int offset = 0;

			// A single-part send never advances offset; the loop still ends because chunkIndex
			// moves past the chunk count of 1.
			while (offset < data.length && chunkIndex <= chunkCount) {
				remaining = data.length - offset;
				int chunkSize;

				if (remaining > 512000) {
					chunkSize = 512000;
				} else {
					chunkSize = remaining;
				}
				// The command goes in what, replyTo in arg1 and value in arg2.
				Message msg = Message.obtain(null, command, replyTo, value);
				Bundle dataBundle = new Bundle();
				
				dataBundle.putInt("message_id", messageId);
				// "8" is the same version that ReplyHandler looks for in replies.
				dataBundle.putString("version_id", "8");
				
				dataBundle.putString("application_name", manager.getPackageName());

				if (multipart) {
					dataBundle.putBoolean("multipart", true);
					dataBundle.putInt("chcount", chunkCount);
					dataBundle.putInt("chindex", chunkIndex);
					// For 1200000 bytes, the third chunk covers offsets 1024000 to 1200000.
					dataBundle.putByteArray("data", Arrays.copyOfRange(data, offset, offset + chunkSize));
					offset += chunkSize;
				} else {
					dataBundle.putByteArray("data", data);					
				}
				msg.setData(dataBundle);
				msg.replyTo = manager.replyMessenger;
				boolean sent = false;
				int retries = 1;
				// Makes up to 10 attempts with a 100 ms pause after each failure, so a chunk is
				// abandoned after about one second of failures.
				while (!sent && retries <= 10) {
					try {
						serviceMessenger.send(msg);
						sent = true;
					} catch (RemoteException e) {
						retries++;
						try {
							Thread.sleep(100);
						} catch (InterruptedException e1) {
							TcLog.error("ServiceConnectionManager", "Send transaction was interrupted.");
							// An interrupt abandons this chunk and every chunk after it.
							return;
						}
					}
				}
				if (!sent) {
					// A failed chunk is only logged; the loop goes on to the next chunk.
					TcLog.error("ServiceConnectionManager", "Send transaction failed.");
				}
				chunkIndex++;
			}
		}
	}

	public void sendString(String payload, int messageId) {
		// Holding manager.lock keeps all chunks of this payload together with respect to other
		// sends that take the same lock.
		synchronized (manager.lock) {
			sendStringWithType(payload, 0, ServiceConnectionManager.SEND_COMMAND, 2, messageId);	
		}
	}
	
	public void sendBytesMessage(byte[] bytes, int messageId){
		synchronized (manager.lock) {
			sendChunked(bytes, 0, ServiceConnectionManager.SEND_COMMAND, 2, messageId);	
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		synchronized (manager.lock) {
			// A connection without a binder (a host that binds no controller) leaves nothing to send to.
			serviceMessenger = service == null ? null : new Messenger(service);
			TcLog.debug("ServiceConnectionManager", "Connected to service.");

			// The announcement reaches the service only if an activity is currently resumed.
			sendCommand(ServiceConnectionManager.CONNECTED_COMMAND);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		synchronized (manager.lock) {
			TcLog.debug("ServiceConnectionManager", "Disconnected from service.");
			serviceMessenger = null;
			// Clearing connected makes the next bindService call bind again instead of only
			// re-announcing.
			manager.connected = false;
			manager.currentActivity = null;			
		}
	}
}
