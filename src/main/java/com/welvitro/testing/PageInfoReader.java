/*
 * Reads the URL and title of the host's WebView from any thread. On the main thread the view is
 * read directly; on another thread a UrlFetchTask or TitleFetchTask is posted to the view, and the
 * caller blocks on a BooleanLatch until the task has stored its answer in the shared result field.
 * Both public getters are synchronized, so only one fetch uses result at a time.
 */
package com.welvitro.testing;

import android.os.Looper;
import android.webkit.WebView;

public class PageInfoReader {

    private int loadCounter = 1;
    private ObjectSource host;
    String result;

    public PageInfoReader(ObjectSource host) {
        this.host = host;
    }

    private String readUrl() {
        WebView webView = host.getWebView();

        return webView != null ? webView.getUrl() : "";
    }

    private String fetchUrlFromView() {
        BooleanLatch done = new BooleanLatch(false);
        // Cleared so an interrupted wait returns empty text, not an earlier fetch's answer.
        result = null;

        final WebView webView = host.getWebView();
        String retVal = "";
        Boolean posted = webView.post(new UrlFetchTask(this, webView, done));
        // If the view refuses the post, no task will signal the latch, so empty text is returned
        // without waiting.
        if (!posted) return retVal;

        try {
            done.await();
        } catch (InterruptedException ignored) {
        }

        if (result != null) retVal = result;

        return retVal;
    }

    private String readTitle() {
        return host.getWebView().getTitle();
    }

    private String fetchTitleFromView() {
        BooleanLatch done = new BooleanLatch(false);
        result = null;

        String retVal = "";
        final WebView webView = host.getWebView();
        Boolean posted = webView.post(new TitleFetchTask(this, webView, done));
        if (!posted) return retVal;

        try {
            done.await();
        } catch (InterruptedException ignored) {
        }

        if (result != null) retVal = result;

        return retVal;
    }

    public synchronized String getUrl() {
        // Posting and waiting from the main thread would block the very thread that must run the
        // task, so it reads directly.
        if (Looper.getMainLooper().getThread() == Thread.currentThread())
            return readUrl();
        else
            return fetchUrlFromView();
    }

    public int getLoadCounter() {
        return loadCounter;
    }

    public synchronized String getTitle2() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread())
            return readTitle();
        else
            return fetchTitleFromView();
    }

    public boolean isReady() {
        return host.isReady();
    }

    public ObjectSource getHost() {
        return host;
    }
}
