/*
 * Serialises a UI-test recording into an in-memory byte buffer as a tagged binary stream.
 * beginRecord must run first. It clears the buffer, creates the DataOutputStream that every other
 * writer uses, and writes a header of process id, app and activity names, a UUID and the start
 * time. The event, node-event, touch and timestamp writers then append records, each opened by a
 * two-byte tag, with parameters encoded by writeParam and strings by writeString. toByteArray
 * returns everything written since the last beginRecord.
 */
package com.welvitro.testing;

import android.app.Activity;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

public class BinaryEventWriter implements EventRecorder2 {
	/**
	 * Two-byte markers that open each record or value so a reader can tell what follows; all share
	 * the first byte and differ in the second.
	 */
	private static final byte[] touchTag = {0x07, 0x08};  
	private static final byte[] eventTag = {0x07, 0x09};
	private static final byte[] groupTag = {0x07, 0x10};
	private static final byte[] groupItemTag = {0x07, 0x11};
	private static final byte[] nameTag = {0x07, 0x12};
	private static final byte[] flaggedNameTag = {0x07, 0x13};
	
	private static final byte[] stringTag = {0x07, 0x14};
	private static final byte[] intTag = {0x07, 0x15};
	private static final byte[] longTag = {0x07, 0x16};
	private static final byte[] boolTag = {0x07, 0x17};
	private static final byte[] floatTag = {0x07, 0x18};
	private static final byte[] coordTag = {0x07, 0x19};

	private static final byte[] indexTag = {0x07, 0x20};
	private static final byte[] valueTag = {0x07, 0x21};
	private static final byte[] itemTag = {0x07, 0x22};
	private static final byte[] flagTag = {0x07, 0x23};
	
	/**
	 * Holds the whole recording; it is reset on each beginRecord, so a recording is kept only
	 * until the next one starts.
	 */
	ByteArrayOutputStream buffer = new ByteArrayOutputStream(2048);
	
	Charset utf16Charset = Charset.availableCharsets().get("UTF-16LE");
	
	/**
	 * Null until beginRecord runs, so any writer called before that fails with a
	 * NullPointerException.
	 */
	DataOutputStream out = null;
	
	/**
	 * Writes the four edges as big-endian ints in left, top, right, bottom order, 16 bytes in all.
	 */
	private void writeRect(Rect rect) throws IOException {
		out.writeInt(rect.left);
		out.writeInt(rect.top);
		out.writeInt(rect.right);
		out.writeInt(rect.bottom);
	}
	
	/**
	 * Writes stringTag, the char count and then the UTF-16LE bytes, two per char; "ab" gives the
	 * tag, the int 2 and four bytes. The count is in chars, not bytes.
	 */
	private void writeString(DataOutputStream s, String str) throws IOException {
		byte[] stringBuf = str.getBytes(utf16Charset);
		s.write(stringTag);
		s.writeInt(str.length());
		s.write(stringBuf);
	}
	
	@Override
	public void writeTimestamp(long time) {
		// A timestamp goes out untagged as eight bytes and is flushed at once; a write failure is
		// dropped silently.
		try {
			out.writeLong(time);
			out.flush();
		} catch (IOException e) {
			// discard
		}
	}
	
	@Override
	public void writeEventRecord(long timestamp, String eventName, Object[] elements) throws IOException {
		out.write(eventTag);
		out.writeLong(timestamp);
    	out.write(nameTag);
    	writeString(out, eventName);
    	// A null array is written as a count of zero, so the reader sees the same shape as for an
    	// empty array.
    	if (elements != null) {
    		out.writeInt(elements.length);
    		for (int index = 0; index < elements.length; index += 1) {
        		Object item = elements[index];
        		writeParam(item);
        	}
    	} else {
    		out.writeInt(0);
    	}
	}
	
	protected void writeGroups(long timestamp, GroupInfo[] groups) throws IOException {
		out.write(groupTag);
		out.writeLong(timestamp);
		// No group count precedes the items; each one starts with groupItemTag, then id, name,
		// parameter count, parameters and the encoded value.
		for (int index = 0, count = groups.length; index < count; index += 1) {
			out.write(groupItemTag);
			out.writeInt(groups[index].id);
			writeString(out, groups[index].name);

			int propertyCount = groups[index].params.length;
			out.writeInt(propertyCount);
			for (int i = 0; i < propertyCount; i += 1) {
				writeParam(groups[index].params[i]);
			}

			// The group value goes through BinaryBuffer's variant encoding and is copied in as raw
			// bytes, with no tag written here.
			BinaryBuffer vb = new BinaryBuffer();
			vb.writeVariant(groups[index].value);
			out.write(vb.toByteArray());
		}
	}
	
	@Override
	public void writeNodeEvent(EventData data) throws IOException {
		// Group records come first and share the action's time; the action record follows directly
		// with no timestamp of its own.
		writeGroups(data.action.time, data.groups);
		// This local shadows the eventTag field and selects flaggedNameTag instead of nameTag when
		// the action is flagged.
		byte[] eventTag = nameTag;
		if (data.action.flagged) {
			eventTag = flaggedNameTag;
		}
    	out.write(eventTag);
    	writeString(out, data.action.name);
		if (data.action.args != null) {
	    	out.writeInt(data.action.args.length);
	    	for (int index = 0; index < data.action.args.length; index += 1) {
	    		Object item = data.action.args[index];
	    		writeParam(item);
	    	}
	    } else {
	    	out.writeInt(0);    	    	
	    }
		// After the arguments come the action index and the view and window bounds, 4 + 16 + 16
		// bytes.
		out.writeInt(data.action.index);
		writeRect(data.viewBounds);
		writeRect(data.windowBounds);
	}
	
	@Override
	public void writeTouch(RecordingState state) {
		// Failures are printed and not passed to the caller.
		try {
			out.write(touchTag);
			out.writeInt(state.action);
			out.writeInt(state.pointerId);
			out.writeLong(state.time);
			out.writeLong(state.startTime);
			out.writeLong(state.endTime);
			out.writeInt(state.x);
			out.writeInt(state.y);
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	protected void writeParam(Object param) throws IOException {
		// String, Integer, Boolean and Float are matched by exact class, the rest by instanceof,
		// so subclasses of those types also match. Integer 5, for example, writes intTag and then
		// 00 00 00 05.
		if (param.getClass().equals(String.class)) {
			writeString(out, (String) param);
		} else if (param.getClass().equals(Integer.class)) {
			out.write(intTag);
			out.writeInt((Integer)param);
		} else if (param.getClass().equals(Boolean.class)) {
			out.write(boolTag);
			out.writeBoolean((Boolean)param);
		} else if (param.getClass().equals(Float.class)) {
			out.write(floatTag);
			out.writeFloat((Float)param);
		} else if (param instanceof CalendarDate) {
			CalendarDate cd = (CalendarDate)param;
			out.write(coordTag);
			out.writeInt(cd.year);
			out.writeInt(cd.month);
			out.writeInt(cd.day);
		} else if (param instanceof IndexParam) {
			IndexParam pi = (IndexParam)param;
			out.write(indexTag);
			out.writeInt(pi.index);
			out.writeInt(pi.subIndex);
		} else if (param instanceof KeyCodeValue) {
			KeyCodeValue ki = (KeyCodeValue)param;
			out.write(valueTag);
			out.writeInt(ki.keyCode);
		} else if (param instanceof CheckState) {
			CheckState ci = (CheckState)param;
			out.write(itemTag);
			out.writeInt(ci.state);
		} else if (param instanceof FlagParam) {
			FlagParam mform = (FlagParam)param;
			out.write(flagTag);
			out.writeInt(mform.flags);
		} else {
			// Any other type ends here in a NullPointerException that aborts the record, and so
			// does a null param, through getClass.
			throw new NullPointerException(String.format("paramType %s not supported yet", param.getClass()));
		}
	}
	
	@Override
	public byte[] toByteArray() {
		return buffer.toByteArray();
	}

	@Override
	public void beginRecord(long startTime) throws IOException {
		// The buffer is reset and the stream replaced before the zero check, so a start time of
		// zero leaves an empty buffer and then throws.
		this.buffer.reset();
		this.out = new DataOutputStream(this.buffer);
		if (startTime == 0) {
			throw new NullPointerException();
		}
		this.out.writeInt(android.os.Process.myPid()); // store process id (32bit)
		Activity act = ServiceLocator.getCurrentActivity();
		// Without a current activity two empty strings are written, so the header keeps the same
		// layout.
		if (act != null) {
			String dApp = act.getPackageName();
			String dAct = act.getClass().getName();
			writeString(this.out, dApp);
			writeString(this.out, dAct);
		} else {
			String dApp = "";
			String dAct = "";
			writeString(this.out, dApp);
			writeString(this.out, dAct);
		}
		// The UUID of the last search result goes through BinaryBuffer's encoding, and the start
		// time closes the header.
		UUID id = ServiceLocator.getLastSearchResult().getUuid();
		BinaryBuffer vb = new BinaryBuffer();
		vb.writeUuid(id);
		this.out.write(vb.toByteArray());
		this.out.writeLong(startTime);	
	}
	
}
