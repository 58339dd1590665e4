package com.welvitro.testing;

import java.io.IOException;

/**
 * Writes a recording: a header, node events, plain events and touches, then the end time.
 */
public interface EventRecorder2 {
	void beginRecord(long startTime) throws IOException;
	void writeEventRecord(long timestamp, String eventName, Object[] elements) throws IOException;
	void writeNodeEvent(EventData data) throws IOException;
	void writeTouch(RecordingState state);
	void writeTimestamp(long time);
	byte[] toByteArray();
}
