/*
 * Callback that receives raw byte buffers; PacketHandler implements it to decode packets.
 */
package com.welvitro.testing;

public interface ByteListener {
	public void onData(byte[] buffer, int tagLength, int len);
}
