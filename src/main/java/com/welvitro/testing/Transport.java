/*
 * Connection operations: a ByteListener for incoming bytes, sending commands or raw bytes, reading
 * a message, disconnecting.
 */
package com.welvitro.testing;

public interface Transport {
	public void setListener(ByteListener listener);
	public void sendCommand(String command, int commandId);
	public void sendBytes(byte[] bytes, int tagLength);	
	public String readMessage();
	public void disconnect();
}
