package com.welvitro.testing;

/**
 * The recorder's state and its last touch. Times of the touch are uptime milliseconds, points are
 * screen coordinates.
 */
public class RecordingState {
	/** 1 while recording, 0 otherwise. */
	public int state;
	/** Id of the last recorded step. */
	public int id;
	public int action;
	public int pointerId;
	public long time;
	public long startTime;
	public long endTime;
	public int x;
	public int y;
	public int downX;
	public int downY;
	/** Selected position of the spinner last touched. */
	public int position = -1;
	/** Input source of the last touch or key. */
	public int origin;
}
