/*
 * Runnable posted to a WebView's thread that stores the page's captured Picture on its owning
 * PageCaptureCommand, then signals the latch that command waits on.
 */
package com.welvitro.testing;

import android.webkit.WebView;

class CapturePictureTask implements Runnable {
    final PageCaptureCommand owner;

    final WebView view;

    final BooleanLatch latch;

    CapturePictureTask(PageCaptureCommand owner, WebView view, BooleanLatch latch){
        this.owner = owner;
        this.view = view;
        this.latch = latch;
    }

    @Override
    public void run() {
        owner.picture = view.capturePicture();
        latch.signal();
    }
}
