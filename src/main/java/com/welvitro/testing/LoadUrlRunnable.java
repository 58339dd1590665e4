/*
 * Runs on the WebView's thread. It loads the first request value as a URL and marks the owner
 * loaded before releasing the latch, so loaded only records that loadUrl returned.
 */
package com.welvitro.testing;

import android.webkit.WebView;

class LoadUrlRunnable implements Runnable {
    
    final LoadUrlTask owner; 
    final WebView view; 
    final BooleanLatch latch; 
    
    LoadUrlRunnable(LoadUrlTask owner, WebView view, BooleanLatch latch) {
        this.owner = owner;
        this.view = view;
        this.latch = latch;
    }
    
    
    @Override
    public void run() {
        
        String url = (String)owner.request.types.get(0);
        view.loadUrl(url);
        owner.loaded = true;
        latch.signal();
    }

}
