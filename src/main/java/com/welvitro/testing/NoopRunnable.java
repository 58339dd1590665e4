package com.welvitro.testing;

/**
 * Does nothing; posted only to wake a message queue.
 */
class NoopRunnable implements Runnable {

	@Override
	public void run() {
	}
}
