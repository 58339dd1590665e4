/*
 * Reads the WebView's URL into the PageInfoReader's result field, then signals the latch the
 * reader waits on after posting this task.
 */
package com.welvitro.testing;

import android.webkit.WebView;

class UrlFetchTask implements Runnable {
    final PageInfoReader owner;
    final WebView webView;
    final BooleanLatch signal;

    UrlFetchTask(PageInfoReader owner, WebView webView, BooleanLatch signal) {
        this.owner = owner;
        this.webView = webView;
        this.signal = signal;
    }

    @Override
    public void run() {
        owner.result = webView.getUrl();
        signal.signal();
    }
}
