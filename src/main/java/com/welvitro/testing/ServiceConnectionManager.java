/*
 * Connects the app to the agent service over Messenger IPC and tracks the resumed activity.
 * Resuming an activity records it and either binds or, if already bound, re-announces the
 * connection. Pausing clears the activity, which stops connection announcements until the next
 * resume. Outgoing data is delegated to the MessengerServiceConnection, and replies come back
 * through replyMessenger to a ReplyHandler that passes payloads to the ByteListener.
 */
package com.welvitro.testing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Messenger;

import java.nio.charset.Charset;

/**
 * Transport that reaches the agent service through Android Messenger IPC; all connection state
 * changes are serialized by locking on the lock field.
 */
public class ServiceConnectionManager implements Transport {

	public static final int CONNECTED_COMMAND = 14;
	public static final int REPLY_COMMAND = 38;
	public static final int STATUS_COMMAND = 16;
	public static final int SEND_COMMAND = 18;

	public static final String SERVICE_ACTION = "com.welvitro.androidagent.service.ControllerService";
	public static final String PACKAGE_NAME = "com.welvitro.androidagent";
	
	private static final String DATA_KEY = "data";
	private static final String INCORRECT_VERSION = "<INCORRECT_VERSION>";
	
	private static final String MESSAGE_ID_KEY = "message_id";
	private static final String VERSION_ID_KEY = "version_id";
	
	private static final String MULTIPART_KEY = "multipart";
	private static final String CHUNK_COUNT_KEY = "chcount";
	private static final String CHUNK_INDEX_KEY = "chindex";
	
	private static final String SEPARATOR = ":";
	
	public static final Charset UTF16_CHARSET = Charset.availableCharsets().get("UTF-16LE");
	
	/**
	 * In UTF-16LE the colon takes two bytes. ReplyHandler matches the first byte and skips both.
	 */
	static final byte[] SEPARATOR_BYTES = SEPARATOR.getBytes(UTF16_CHARSET);
	
	private static final int MAX_RETRIES = 10;
	private static final int MAX_CHUNK_SIZE = 500000 + 12000;
	 
	public ServiceConnectionManager(ByteListener listener, android.app.Application application) {
		this.listener = listener;
		this.application = application;
	}
	
	Activity currentActivity = null;
	private android.app.Application application = null;

	ByteListener listener;
	
	@Override
	public String readMessage() {
		// The incorrect-version marker followed by the supported version. ReplyHandler sends this
		// back when a reply's version list does not include 8.
		return "<INCORRECT_VERSION>8";
	}
	
	final String getPackageName() {
		return application.getApplicationInfo().packageName;
	}
	
	public void onActivityResumed(Activity activity) {
		synchronized (lock) {
			TcLog.debug("ServiceConnectionManager", "ActivityResumed (%s).", activity.toString());
			currentActivity = activity;
			
			bindService();
		}
	}
	
	@Override
	public void setListener(ByteListener listener) {
		synchronized (lock) {
			this.listener = listener;
		}
	}
	
	@Override
	public void sendCommand(String payload, int messageId){
		connection.sendString(payload, messageId);
	}
	
	@Override
	public void sendBytes(byte[] payload, int messageId){
		connection.sendBytesMessage(payload, messageId);
	}
	
	@Override
	public void disconnect() {
	}

	private Intent createServiceIntent() {
        Intent intent = new Intent(SERVICE_ACTION);
        // Above API level 19 the intent is restricted to the agent package; at 19 and below it is
        // left implicit.
        if (android.os.Build.VERSION.SDK_INT > 19) {
            intent.setPackage(PACKAGE_NAME);
        }
		return intent;
	
	}
	
	public void onActivityPaused(Activity activity) {
		synchronized (lock) {
			TcLog.debug("ServiceConnectionManager", "ActivityPaused (%s).", activity.toString());
			this.currentActivity = null;
		}
	}
	
	MessengerServiceConnection connection = new MessengerServiceConnection(this);
	/**
	 * The ReplyHandler is created during field initialization, so the Handler binds to the
	 * constructing thread's Looper, and that thread must have one.
	 */
	final Messenger replyMessenger = new Messenger(new ReplyHandler(this));

	public MessengerServiceConnection getConnection() {
		return connection;
	}

	/**
	 * Guards connected and the connection's state; connected itself is reassigned, so it can't
	 * serve as the lock.
	 */
	final Object lock = new Object();
	/**
	 * Set to true once a bind request is accepted, which is before onServiceConnected delivers the
	 * Messenger; onServiceDisconnected sets it back to false.
	 */
	Boolean connected = false;
	
	public boolean isConnected() {
		return connected;
	}

	public boolean bindService() {
		synchronized (lock) {
			if (!connected) {
				// Holds whether binding was started. Sends made before onServiceConnected find no
				// Messenger and are dropped.
				connected = application.bindService(createServiceIntent(), connection, Context.BIND_AUTO_CREATE);
				return connected;
			} else {
				// When already bound, the connected command is sent again, so the service gets the
				// hash code of the newly resumed activity.
				connection.sendCommand(CONNECTED_COMMAND);
				return true;
			}
		}
	}
}
