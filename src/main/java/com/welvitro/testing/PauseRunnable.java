/*
 * On the main thread, passes the owner's task id to setTimeoutId, calls disableHook, marks the
 * task handled and releases its latch.
 */
package com.welvitro.testing;

class PauseRunnable implements Runnable {

    final ManageModeTask owner;

    PauseRunnable(ManageModeTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServiceLocator.setTimeoutId(owner.taskId);
        ServiceLocator.disableHook();

        owner.handled = true;
        owner.signal.signal();
    }
}
