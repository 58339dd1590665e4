/*
 * On the main thread, passes the owner's task id to setTimeoutId, calls deactivateHook, marks the
 * task handled and releases its latch.
 */
package com.welvitro.testing;

class StopRunnable implements Runnable {

    final ManageModeTask owner;

    StopRunnable(ManageModeTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServiceLocator.setTimeoutId(owner.taskId);
        ServiceLocator.deactivateHook();

        owner.handled = true;
        owner.signal.signal();
    }
}
