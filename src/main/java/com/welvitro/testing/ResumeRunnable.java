/*
 * On the main thread, calls enableHook, answers true and releases the owner's latch, so the reply
 * goes out normally.
 */
package com.welvitro.testing;

class ResumeRunnable implements Runnable {

    final ManageModeTask owner;

    ResumeRunnable(ManageModeTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServiceLocator.enableHook();

        owner.answer.addValue(true, boolean.class.getName());
        owner.signal.signal();
    }
}
