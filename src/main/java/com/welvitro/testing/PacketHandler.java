/*
 * Decodes packets for the test agent. onData skips the leading tag bytes, then checks whether the
 * next bytes spell the object-action tag; if so, the rest of the buffer is decoded as a command
 * string and executed. Otherwise it rewinds to just past the leading tag, checks for the custom
 * tag, reads a dispatcher id and hands the buffer with the payload offset to the dispatcher. An
 * IOException in the first check falls through to the custom-tag check.
 */
package com.welvitro.testing;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

public class PacketHandler implements ByteListener {
	static final byte[] customTag = "<CUSTOM>".getBytes(ServiceConnectionManager.UTF16_CHARSET);
	static final byte[] objectActionTag = "<OBJECT_ACTION>".getBytes(ServiceConnectionManager.UTF16_CHARSET);
	
	/**
	 * Scratch buffers sized to the encoded tags, reused on every call.
	 */
	private byte[] customBuffer = new byte[customTag.length];
	private byte[] objectActionBuffer = new byte[objectActionTag.length]; 
	    	
	public PacketHandler() {
		new CommandDispatcher();        		    
    }
	
	public void onData(byte[] buffer, int tagLength, int len) {
		int bytesAvailable = buffer.length - tagLength;		    	
		ByteArrayInputStream bais = null;
		DataInputStream stream = null;
			   
	    boolean objActionHandled = false;	    
		
		bais = new ByteArrayInputStream(buffer, tagLength, bytesAvailable);
		stream = new DataInputStream(bais);
		
		try {
		    stream.read(objectActionBuffer);
		   		
		    if (Arrays.equals(objectActionBuffer, objectActionTag) )   {
		    	// The stream ends at buffer.length, so buffer.length minus the bytes left is the
		    	// offset where the command text starts.
		    	bytesAvailable = bais.available();
		        objActionHandled = true;
		        String command = new String(buffer,  buffer.length - bytesAvailable, bytesAvailable, ServiceConnectionManager.UTF16_CHARSET);
		        
		        try {
		          TestAgent.idleTrackerInstance.execute(command, len);		        	
		        }
		        catch (TestException e) {
		          e.printStackTrace();
		        }		        		        
		    }
		}	       
	    catch (IOException e) {
	      
	    }
	    
	    if (!objActionHandled) {	    
	      // other tags except objectActionTag	    
		  try {	      
	        // ByteArrayInputStream's mark starts at the offset given to it, so reset returns to
	        // just after the leading tag.
	        stream.reset();
	        stream.read(customBuffer);
	        
	        if (Arrays.equals(customBuffer, customTag) ) {
	          // The id is a 4-byte big-endian int right after the tag; the payload offset passed
	          // on starts after it.
	          int dispatcherId = stream.readInt();
	          bytesAvailable = bais.available();    
	          TestAgent.idleTrackerInstance.dispatch(dispatcherId, buffer, buffer.length - bytesAvailable, len);
		    }		    
	     }  
		 catch (IOException e) {
		   e.printStackTrace(); 		 
	     }
	   }
	}

}
