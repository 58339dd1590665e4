/*
 * Serializes and parses little-endian binary records over a growable ByteBuffer. Writers check for
 * room, double the capacity as needed and advance the position. Readers consume from the current
 * position, and toByteArray returns every byte before it. Reads and writes share that one
 * position. Variants are handled by Variant's own read and write methods, which call back into
 * these primitives.
 */
package com.welvitro.testing;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.UUID;

public class BinaryBuffer {

	/**
	 * UTF-16LE writes two bytes per char and no byte order mark, which is what lets writeString
	 * and readString count bytes as twice the char count.
	 */
	private static final Charset UTF16_CHARSET = Charset.availableCharsets().get("UTF-16LE");

	/**
	 * writeUuid moves byte i of the UUID's big-endian bytes to index BYTE_ORDER_MAP[i], and
	 * readUuid applies the same map in the gathering direction. Because the map is its own
	 * inverse, a UUID written here reads back unchanged.
	 */
	final static byte BYTE_ORDER_MAP[] = {3, 2, 1, 0, 5, 4, 7, 6, 8, 9, 10, 11, 12, 13, 14, 15};
	
	private ByteBuffer buffer = null;
	
	public BinaryBuffer() {
		TcLog.debug("AqMemoryStream", "An empty AqMemoryStream created.");
		// Starts at 50 bytes; grow doubles from there, giving 100, 200 and so on.
		buffer = ByteBuffer.allocate(50);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
	}
	 
	public BinaryBuffer(byte[] bytes) {
		TcLog.debug("AqMemoryStream", "AqMemoryStream created with %d byte(s) data buffer.", bytes.length);
		// ByteBuffer.wrap shares the caller's array rather than copying it, and reading starts at
		// position 0.
		buffer = ByteBuffer.wrap(bytes);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * The comparison is strict, so one spare byte must remain: with capacity 50 and position 42,
	 * an 8-byte write sees 50 > 50 as false and grows first.
	 */
	private boolean hasRoom(int size) {
		return buffer.capacity() > (buffer.position() + size);
	}

	/**
	 * Copies only the bytes before the position into an array twice the size and keeps the same
	 * position. The new buffer starts big-endian, so the little-endian order has to be set again.
	 */
	private void grow() {
		ByteBuffer bigger = ByteBuffer.allocate(buffer.capacity() * 2);
		int offset = buffer.arrayOffset();
		int offsetBigger = bigger.arrayOffset();
		byte[] backingArray = buffer.array();
		byte[] backingBigger = bigger.array();		
		
		System.arraycopy(backingArray, offset, backingBigger, offsetBigger, buffer.position());
		bigger.position(buffer.position());
		
		buffer = bigger;
		buffer.order(ByteOrder.LITTLE_ENDIAN);
	}
	
	public void writeDouble(double value) {
		while (!hasRoom(8)) {
			grow();
		}
		buffer.putDouble(value);
	}
	
	public void writeLong(long value) {
		while (!hasRoom(8)) {
			grow();
		}
		buffer.putLong(value);
	}

	public void writeVariant(Variant value) {
		// Variant writes its tag and payload through this buffer's methods, and its false result
		// is turned into a BufferOverflowException here.
		if (!value.writeVariantTo(this)) {
			throw new BufferOverflowException();
		}
	}
	
	public void writeString(String chars) {
		// The room check covers the 4-byte length plus two bytes per char. For example, "ab" takes
		// 8 bytes: the int 2, then the UTF-16LE bytes of 'a' and 'b'.
		int byteCount = chars.length() * 2 + 4;
		while (!hasRoom(byteCount)) {
			grow();
		}
		// The prefix counts chars, not bytes; readString doubles it.
		writeInt(chars.length());
		byte[] bytes = chars.getBytes(UTF16_CHARSET);
		
		buffer.put(bytes);
	}

	public void writeUuid(UUID id) {
		while (!hasRoom(16)) {
			grow();
		}
		long mostSigBits = id.getMostSignificantBits(); 
		long leastSigBits = id.getLeastSignificantBits();
		// A fresh ByteBuffer is big-endian by default, so the high half of the UUID comes first
		// before the reordering.
		byte[] bytes = ByteBuffer.allocate(16).putLong(mostSigBits).putLong(leastSigBits).array();
		byte[] reorderedBytes = new byte[16];
		for (int i = 0; i < 16; i++) {
			reorderedBytes[BYTE_ORDER_MAP[i]] = bytes[i];
		}
		buffer.put(reorderedBytes);
	}
	
	public void writeShort(short value) {
		while (!hasRoom(2)) {
			grow();
		}
		buffer.putShort(value);
	}

	public void writeBool(boolean value) {
		while (!hasRoom(2)) {
			grow();
		}		
		// A boolean takes two bytes: 0xFFFF for true, 0 for false.
		buffer.putShort(value ? (short)0xFFFF : 0);
	}
	
	/**
	 * Returns false only if the put still overflows after growing.
	 */
	public boolean writeByte(byte b) {
		while (!hasRoom(1)) {
			grow();
		}
		try {
			buffer.put(b);
			return true;
		} catch (BufferOverflowException e){
			return false;
		}
	}
	
	public byte[] toByteArray() {
		buffer.order(ByteOrder.BIG_ENDIAN);
		int offset = buffer.arrayOffset();		
		byte[] bytes = buffer.array();
		// Copies from the start of the data up to the position, so only bytes written or read so
		// far are returned.
		byte[] result = Arrays.copyOfRange(bytes, offset, buffer.position() + offset);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		return result;
	}
	
	public byte[] readBytes(int size) {
		byte[] bytes = new byte[size];
		// ByteBuffer.get throws BufferUnderflowException when fewer than size bytes remain.
		buffer.get(bytes);
		return bytes;
	}

	/**
	 * An int32 byte count, then that many bytes.
	 */
	public byte[] readByteArray() {
		return readBytes(readInt());
	}

	public int getPosition() {
		return buffer.position();
	}

	public void skip(int count) {
		// Moves the position by count in either direction; ByteBuffer rejects a position below 0
		// or past the limit with IllegalArgumentException.
		buffer.position(buffer.position() + count);
	}

	public byte readByte() {
		return buffer.get();
	}

	public void writeZeros(int count) {
		while (!hasRoom(count)) {
			grow();
		}
		for (int i = 0; i < count; i++) {
			buffer.put((byte)0);
		}
	}
	
	public void writeInt(int value) {
		while (!hasRoom(4)) {
			grow();
		}
		buffer.putInt(value);		
	}

	public boolean readBool() {
		// Only the exact value 0xFFFF reads as true; any other nonzero short reads as false.
		return buffer.getShort() == (short)0xFFFF;
	}

	public short readShort() {
		return buffer.getShort();
	}

	public double readDouble() {
		return buffer.getDouble();
	}

	public double readFloat() {
		// Reads 4 bytes and widens the float to double.
		return buffer.getFloat();
	}

	public int readInt() {
		return buffer.getInt();
	}

	public long readLong() {
		return buffer.getLong();
	}

	public UUID readUuid() {
		byte[] bytes1 = new byte[16];
		buffer.get(bytes1);
		byte[] bytes2 = new byte[16];
		for (int i = 0; i < 16; i++) {
			bytes2[i] = bytes1[BinaryBuffer.BYTE_ORDER_MAP[i]]; 
		}
		ByteBuffer temp = ByteBuffer.wrap(bytes2);
		long mostSigBits = temp.getLong();
		long leastSigBits = temp.getLong();
		return new UUID(mostSigBits, leastSigBits);
	}

	public Variant readVariant() {		
		return Variant.readVariantFrom(this);
	}

	public String readString() {
		int count = readInt();
		// The prefix is a char count, so a prefix of 2 reads 4 bytes.
		count *= 2;
		byte[] bytes = new byte[count];
		buffer.get(bytes);
		String result = new String(bytes, BinaryBuffer.UTF16_CHARSET);
		return result;
	}
}
