package com.welvitro.testing;

/**
 * One-shot latch: once signalled, every wait returns at once until reset.
 */
public class BooleanLatch {
	private final Object lock = new Object();
	private volatile boolean signaled = false;
	
	public BooleanLatch(boolean signaled) {
		this.signaled = signaled;
	}
	
	public void await() throws InterruptedException {
		synchronized (lock) {
			while (!signaled) lock.wait();
		}
	}
		
	/**
	 * Wait for a signal or a timeout
	 * @param ms the current thread will wait ms in the worst case
	 */
	public void awaitTimeout(long ms) throws InterruptedException {
		synchronized (lock) {
			// A single timed wait without a loop, so a spurious wakeup can return early without a
			// signal.
			if (!signaled) lock.wait(ms);
		}
	}	
	
	public void signal() {
		synchronized (lock) {
			signaled = true;
			// notifyAll wakes every waiting thread.
			lock.notifyAll();
		}
	}	
	
	public void finish() {
		signal();
	}

	public void release() {
		signal();
	}

	/**
	 * Clears the signal so that later waits block again
	 */
	public void reset() {
		// Not done under the lock, so it can race with a signal happening at the same moment.
		signaled = false;
	}
	
}
