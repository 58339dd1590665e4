/*
 * A ByteArrayOutputStream whose toByteArray hands out its backing buffer itself.
 */
package com.welvitro.testing;

import java.io.ByteArrayOutputStream;

public class ExposedByteArrayStream extends ByteArrayOutputStream {

	public ExposedByteArrayStream () {
		super();
	}

	public ExposedByteArrayStream(int size) {
		super(size);
	}

	@Override
	public synchronized byte[] toByteArray() {
		// The array's length is the capacity; only the first size() bytes were written.
		return buf;
	}

}
