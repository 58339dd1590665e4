/*
 * Checks a fixed four-byte header and a version int, accepting only version 1, then reads the root
 * OptionsNode. A header or version mismatch returns null.
 */
package com.welvitro.testing;

import java.util.Arrays;

public class OptionsParser {
	private static final byte []HEADER = new byte[]{0x61, 0x71, 0x73, 0x6f};
	private static final int VERSION = 1;
	
	public static OptionsNode parse(byte []rawData) {
		OptionsReader reader = new OptionsReader(rawData);
		
		if (!checkHeader(reader)) {
			return null;
		}
		
		return OptionsNode.read(reader);
	}
	
	private static boolean checkHeader(OptionsReader reader) {
		byte []data = reader.readBytes(HEADER.length);
		
		if (!Arrays.equals(HEADER, data)) {
			return false;
		}
		
		int version = reader.readInt();
		
		return VERSION == version;
	}
}
