/*
 * Reads actions.txt from the external storage root on its own thread, appends each chunk of up to
 * 1024 chars to the owner's text, then turns CRLF line endings into LF.
 */
package com.welvitro.testing;

import android.os.Environment;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class ActionFileReader implements Runnable {

	final ActionsRecorder owner;

	ActionFileReader(ActionsRecorder recorder) {
		owner = recorder;
	}

	@Override
	public void run() {
		File folder = Environment.getExternalStorageDirectory();
		File spyFile = new File(folder, "actions.txt");
		char[]buffer = new char[1024];
		try {
			FileReader fr = new FileReader(spyFile);
			int rd = 1;
			// rd starts at 1 only so the loop is entered; read returns -1 at end of file, which
			// ends it.
			while (rd > 0) {
				rd = fr.read(buffer);
				if (rd > 0) {
					owner.text += String.valueOf(buffer, 0, rd);
				}
			}
			fr.close();
			owner.text = owner.text.replace("\r\n", "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
