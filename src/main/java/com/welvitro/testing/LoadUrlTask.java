/*
 * Loads a URL into a cached WebView and answers whether the load call ran. It posts a
 * LoadUrlRunnable and blocks until that runnable sets loaded and signals.
 */
package com.welvitro.testing;

import android.webkit.WebView;

public class LoadUrlTask extends ObjAnswerTask {
    
    boolean loaded = false;
    
    private void sendResult(String className, Object result) {
        answer.addValue(result, className );
        signal.signal();    
    }

    
    
    @Override
    protected void execute() {
        ObjectCacheHolder derefer = ObjectCacheHolder.getInstance();
        Object obj = derefer.getObject(request.kind);
        
        // Cleared on each run because the instance is reused. It stays false when the object isn't
        // a WebView, when the post is refused, or when the wait is interrupted.
        loaded = false;
        
        if (obj != null && obj instanceof WebView) {
            
            BooleanLatch finishedSignal = new BooleanLatch(false);
            
            WebView webView = (WebView) obj;
            if (webView.post(new LoadUrlRunnable(this, webView, finishedSignal))) {
                try {
                    finishedSignal.await();
                } catch ( InterruptedException e ) {}
            }
        }
        
        sendResult(boolean.class.getName(), loaded);
    }
}
