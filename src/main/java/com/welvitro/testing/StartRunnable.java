/*
 * On the main thread, passes the second request value to lookupElement, calls activateHook,
 * answers true and releases the owner's latch. The request needs at least two values.
 */
package com.welvitro.testing;

class StartRunnable implements Runnable {
    final ManageModeTask owner;

    StartRunnable(ManageModeTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String mode = (String) owner.request.types.get(1);
        ServiceLocator.lookupElement(mode);
        ServiceLocator.activateHook();
        owner.answer.addValue(true, boolean.class.getName());
        owner.signal.signal();
    }
}
