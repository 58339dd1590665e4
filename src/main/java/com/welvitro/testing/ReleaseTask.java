/*
 * Signals the latch it holds when run, so whoever waits on that latch knows the post has executed.
 */
package com.welvitro.testing;

class ReleaseTask implements Runnable {
    final BooleanLatch waiter;
    ReleaseTask(ClickElement owner, BooleanLatch waiter) {
        this.waiter = waiter;
    }
    @Override public void run() {
        waiter.signal();
    }
}
