/*
 * Records whether the owner's WebView reports progress 100, then signals the latch so a waiting
 * thread can read the flag.
 */
package com.welvitro.testing;

import java.util.concurrent.atomic.AtomicBoolean;

class ProgressCheckTask implements Runnable {
    final ObjectSource owner;
    final AtomicBoolean loaded;
    final BooleanLatch callback;

    ProgressCheckTask(ObjectSource owner, AtomicBoolean loaded, BooleanLatch callback) {
        this.owner = owner;
        this.loaded = loaded;
        this.callback = callback;
    }

    @Override
    public void run() {
        loaded.set(owner.webView.getProgress() == 100);
        callback.signal();
    }
}
