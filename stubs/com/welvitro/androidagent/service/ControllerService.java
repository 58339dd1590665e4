// Stand-in for the controller app (package com.welvitro.androidagent) that drives the in-app agent:
// the Service the agent binds with the action com.welvitro.androidagent.service.ControllerService.
// It takes the agent's hello (arg1 14) and keeps its reply Messenger, sends the commands it is
// given as the controller would (arg1 38, Bundle "data" = UTF-16LE("8:<OBJECT_ACTION>" + command
// XML), "message_id"), joins multipart replies, and prints and keeps each reply by message_id:
// text replies decoded from UTF-16LE, binary "<rec>" replies as bytes, printed decoded
// (decodeRecording: the name-mapping items, then the recorded actions in order). It is registered for the
// bind intent with Robolectric's ShadowApplication; a caller sends with call()/sendCommand() and
// waits with awaitReply()/awaitText().
package com.welvitro.androidagent.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

public class ControllerService extends Service {
	public static final String ACTION = "com.welvitro.androidagent.service.ControllerService";
	public static final String PACKAGE_NAME = "com.welvitro.androidagent";

	static final int CONNECTED_COMMAND = 14;
	static final int SEND_COMMAND = 18;
	static final int REPLY_COMMAND = 38;
	static final String VERSION = "8";
	static final String OBJECT_ACTION_TAG = "<OBJECT_ACTION>";
	static final String CUSTOM_TAG = "<CUSTOM>";
	static final String REC_TAG = "<rec>";
	public static final Charset UTF16 = Charset.forName("UTF-16LE");

	private final HandlerThread thread = new HandlerThread("ControllerService");
	private final Messenger messenger;
	private final Object lock = new Object();

	private Messenger agent = null;
	private String applicationName = null;
	private int nextMessageId = 1;
	private final HashMap<Integer, ByteArrayOutputStream> parts = new HashMap<Integer, ByteArrayOutputStream>();
	private final HashMap<Integer, byte[]> replies = new HashMap<Integer, byte[]>();

	public ControllerService() {
		thread.start();
		messenger = new Messenger(new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				onAgentMessage(msg);
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onDestroy() {
		thread.quit();
		super.onDestroy();
	}

	private void onAgentMessage(Message msg) {
		Bundle data = msg.getData();
		synchronized (lock) {
			if (msg.arg1 == CONNECTED_COMMAND) {
				agent = msg.replyTo;
				applicationName = data.getString("application_name");
				System.out.println("controller: hello from " + applicationName);
			} else if (msg.arg1 == SEND_COMMAND) {
				int messageId = data.getInt("message_id");
				byte[] bytes = data.getByteArray("data");
				ByteArrayOutputStream joined = parts.get(messageId);
				if (joined == null) {
					joined = new ByteArrayOutputStream();
					parts.put(messageId, joined);
				}
				joined.write(bytes, 0, bytes.length);
				// A multipart reply is whole with its last chunk; a single one at once.
				if (data.getBoolean("multipart") && data.getInt("chindex") < data.getInt("chcount"))
					return;
				parts.remove(messageId);
				byte[] reply = joined.toByteArray();
				replies.put(messageId, reply);
				if (isRecording(reply)) {
					System.out.println("controller: reply " + messageId + ": <rec> of " + reply.length + " bytes");
					for (String line : decodeRecording(reply))
						System.out.println("controller:   " + line);
				} else
					System.out.println("controller: reply " + messageId + ": " + shorten(new String(reply, UTF16)));
			}
			lock.notifyAll();
		}
	}

	/**
	 * Long replies are printed in part; they are kept whole.
	 */
	private static String shorten(String text) {
		return text.length() <= 2000 ? text : text.substring(0, 2000) + "... (" + text.length() + " chars)";
	}

	private static boolean isRecording(byte[] reply) {
		byte[] tag = REC_TAG.getBytes(UTF16);
		if (reply.length < tag.length)
			return false;
		for (int i = 0; i < tag.length; i++)
			if (reply[i] != tag[i])
				return false;
		return true;
	}

	/**
	 * A "<rec>" reply as lines: "item <parent>/<id> <name> <properties>" per name-mapping item,
	 * "start <pid> <package> <activity> <mapping id> <time>", then each record in order
	 * ("[set ]<action>(<params>) #<index> @ <group>/.../<group>" for an action on an object, "set"
	 * when it sets a property; "<event>(<params>)" for a plain one; "touch <action> <x>,<y>"),
	 * then "end".
	 */
	public static List<String> decodeRecording(byte[] reply) {
		List<String> lines = new ArrayList<String>();
		ByteBuffer in = ByteBuffer.wrap(reply).order(ByteOrder.LITTLE_ENDIAN);
		in.position(REC_TAG.getBytes(UTF16).length);
		// Name mapping, little-endian: count, then parent id, id, name, properties per item.
		int items = in.getInt();
		for (int i = 0; i < items; i++) {
			String parent = readGuid(in);
			String id = readGuid(in);
			String name = readLeString(in);
			int props = in.getInt();
			StringBuilder line = new StringBuilder("item " + parent + "/" + id + " " + name);
			for (int j = 0; j < props; j++)
				line.append(j == 0 ? " " : ", ").append(readLeString(in)).append("=").append(readVariant(in));
			lines.add(line.toString());
		}
		// The recording, big-endian but for the header's id and the groups' values.
		in.order(ByteOrder.BIG_ENDIAN);
		int pid = in.getInt();
		lines.add("start " + pid + " " + readString(in) + " " + readString(in) + " " + readGuid(in) + " " + in.getLong());
		while (in.remaining() > 8) {
			int tag = in.getShort();
			if (tag == 0x0708) {
				int action = in.getInt();
				in.getInt();
				in.position(in.position() + 24);
				lines.add("touch " + action + " " + in.getInt() + "," + in.getInt());
			} else if (tag == 0x0709) {
				in.getLong();
				in.getShort();
				lines.add(readString(in) + readParams(in));
			} else if (tag == 0x0710) {
				in.getLong();
				StringBuilder line = new StringBuilder();
				while ((tag = in.getShort()) == 0x0711) {
					in.getInt();
					line.append(readString(in)).append(readParams(in)).append("=").append(readVariant(in)).append("/");
				}
				line.setLength(line.length() - 1);
				String action = (tag == 0x0713 ? "set " : "") + readString(in) + readParams(in) + " #" + in.getInt();
				in.position(in.position() + 32);
				lines.add(action + " @ " + line);
			} else {
				throw new IllegalStateException("Unknown record tag " + Integer.toHexString(tag) + " at " + (in.position() - 2));
			}
		}
		in.getLong();
		lines.add("end");
		return lines;
	}

	private static String readParams(ByteBuffer in) {
		int count = in.getInt();
		StringBuilder params = new StringBuilder("(");
		for (int i = 0; i < count; i++) {
			int tag = in.getShort();
			if (i > 0)
				params.append(", ");
			if (tag == 0x0714) {
				in.position(in.position() - 2);
				params.append('"').append(readString(in)).append('"');
			} else if (tag == 0x0715 || tag == 0x0721 || tag == 0x0722 || tag == 0x0723) {
				params.append(in.getInt());
			} else if (tag == 0x0717) {
				params.append(in.get() != 0);
			} else if (tag == 0x0718) {
				params.append(in.getFloat());
			} else if (tag == 0x0719) {
				params.append(in.getInt() + "-" + in.getInt() + "-" + in.getInt());
			} else if (tag == 0x0720) {
				params.append(in.getInt() + ":" + in.getInt());
			} else {
				throw new IllegalStateException("Unknown param tag " + Integer.toHexString(tag) + " at " + (in.position() - 2));
			}
		}
		return params.append(")").toString();
	}

	/** A string of the recording: 07 14, int32 char count, UTF-16LE. */
	private static String readString(ByteBuffer in) {
		if (in.getShort() != 0x0714)
			throw new IllegalStateException("No string at " + (in.position() - 2));
		byte[] chars = new byte[in.getInt() * 2];
		in.get(chars);
		return new String(chars, UTF16);
	}

	/** A little-endian string: int32 char count, UTF-16LE. */
	private static String readLeString(ByteBuffer in) {
		ByteOrder order = in.order();
		in.order(ByteOrder.LITTLE_ENDIAN);
		byte[] chars = new byte[in.getInt() * 2];
		in.get(chars);
		in.order(order);
		return new String(chars, UTF16);
	}

	/** A 16-byte id in GUID layout: the first three fields little-endian. */
	private static String readGuid(ByteBuffer in) {
		byte[] b = new byte[16];
		in.get(b);
		byte[] ordered = { b[3], b[2], b[1], b[0], b[5], b[4], b[7], b[6], b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15] };
		ByteBuffer id = ByteBuffer.wrap(ordered);
		return new UUID(id.getLong(), id.getLong()).toString();
	}

	/** A little-endian variant: int16 type, then a string (8) or a 16-byte slot. */
	private static String readVariant(ByteBuffer in) {
		ByteOrder order = in.order();
		in.order(ByteOrder.LITTLE_ENDIAN);
		int type = in.getShort();
		String value;
		if (type == 8) {
			in.order(order);
			return '"' + readLeString(in) + '"';
		}
		int slot = in.position();
		if (type == 3)
			value = String.valueOf(in.getInt(slot + 8));
		else if (type == 5)
			value = String.valueOf(in.getDouble(slot + 8));
		else if (type == 11)
			value = String.valueOf(in.getShort(slot + 8) != 0);
		else
			value = "";
		in.position(slot + 16);
		in.order(order);
		return value;
	}

	public boolean isConnected() {
		synchronized (lock) {
			return agent != null;
		}
	}

	public String getApplicationName() {
		synchronized (lock) {
			return applicationName;
		}
	}

	/**
	 * Sends a command XML to the agent and returns its message id.
	 */
	public int sendCommand(String commandXml) throws RemoteException {
		return send((VERSION + ":" + OBJECT_ACTION_TAG + commandXml).getBytes(UTF16));
	}

	/**
	 * Sends a custom packet: the tag, the dispatcher id (big-endian int) and the payload.
	 */
	public int sendCustom(int dispatcherId, byte[] payload) throws RemoteException {
		byte[] head = (VERSION + ":" + CUSTOM_TAG).getBytes(UTF16);
		ByteBuffer packet = ByteBuffer.allocate(head.length + 4 + payload.length);
		packet.put(head).putInt(dispatcherId).put(payload);
		return send(packet.array());
	}

	/**
	 * Sends a body as is, e.g. one with a version prefix the agent does not speak.
	 */
	public int send(byte[] data) throws RemoteException {
		Messenger to;
		int messageId;
		synchronized (lock) {
			to = agent;
			messageId = nextMessageId++;
		}
		if (to == null)
			throw new RemoteException("The agent has not said hello");
		Message msg = Message.obtain(null, 0, REPLY_COMMAND, 0);
		Bundle bundle = new Bundle();
		bundle.putByteArray("data", data);
		bundle.putInt("message_id", messageId);
		msg.setData(bundle);
		msg.replyTo = messenger;
		to.send(msg);
		return messageId;
	}

	/**
	 * The whole reply to messageId, waiting up to timeoutMs for it; on the main thread the main
	 * looper is run meanwhile (under Robolectric), since the agent receives there.
	 */
	public byte[] awaitReply(int messageId, long timeoutMs) throws TimeoutException {
		long end = System.currentTimeMillis() + timeoutMs;
		boolean onMain = Looper.myLooper() == Looper.getMainLooper();
		while (true) {
			synchronized (lock) {
				byte[] reply = replies.get(messageId);
				if (reply != null)
					return reply;
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					throw new TimeoutException("No reply to message " + messageId);
				try {
					lock.wait(onMain ? Math.min(left, 10) : left);
				} catch (InterruptedException e) {
					throw new TimeoutException("Interrupted");
				}
			}
			if (onMain)
				idleMainLooper();
		}
	}

	public String awaitText(int messageId, long timeoutMs) throws TimeoutException {
		return new String(awaitReply(messageId, timeoutMs), UTF16);
	}

	/**
	 * Sends a command and waits for its text reply.
	 */
	public String call(String commandXml, long timeoutMs) throws RemoteException, TimeoutException {
		return awaitText(sendCommand(commandXml), timeoutMs);
	}

	/**
	 * Waits up to timeoutMs for the agent's hello.
	 */
	public boolean awaitConnected(long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!isConnected() && System.currentTimeMillis() < end) {
			if (Looper.myLooper() == Looper.getMainLooper())
				idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		return isConnected();
	}

	private static void idleMainLooper() {
		try {
			Class.forName("org.robolectric.shadows.ShadowLooper").getMethod("idleMainLooper").invoke(null);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			// Not under Robolectric: the main looper runs by itself.
		}
	}
}
