package com.welvitro.testing;

import android.os.MessageQueue;

/**
 * Releases await once the queue it is added to runs out of messages.
 */
class IdleCallback implements MessageQueue.IdleHandler {
	private final BooleanLatch idle = new BooleanLatch(false);

	/**
	 * The argument is not used.
	 */
	IdleCallback(Object unused) {
	}

	@Override
	public boolean queueIdle() {
		idle.signal();
		// Called once, then removed from the queue.
		return false;
	}

	public void await() {
		try {
			idle.await();
		} catch (InterruptedException e) {
		}
	}
}
