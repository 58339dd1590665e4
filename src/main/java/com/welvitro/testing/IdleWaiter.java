/*
 * Blocks the caller until the main message queue goes idle. It posts a no-op so the queue has work
 * to finish before its idle pass, then removes the idle handler.
 */
package com.welvitro.testing;

import android.os.MessageQueue;

class IdleWaiter {
    
    public static void waitForIdle() {
        IdleCallback waiter = new IdleCallback(null);
        
        MessageQueue mainQueue = ServiceLocator.getMainQueue();
        mainQueue.addIdleHandler(waiter);
        ServiceLocator.postToMainThread( new NoopRunnable() );
        waiter.await();
        mainQueue.removeIdleHandler(waiter);
        
    }

}
