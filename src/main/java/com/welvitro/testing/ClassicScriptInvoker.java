/*
 * Runs JavaScript in a WebView by loading a javascript: URL built by ClassicScriptTask, then
 * blocks the caller until the script's alert answer arrives or 5 seconds pass. The wrapped script
 * reports its result, or "exception:" plus the stack, in an alert prefixed with TCCallback: and
 * the current answer key. That alert comes back through handleMessage to handleAnswer, which
 * strips both prefixes and hands the rest to the waiter. A single alert is the whole reply here.
 */
package com.welvitro.testing;

import android.webkit.WebView;

import java.util.concurrent.TimeoutException;

import lombok.SneakyThrows;

public class ClassicScriptInvoker extends CallbackSupport implements JsMessageHandler, ScriptInvoker {

    WebView webView;
    String answerKey;
    private ScriptResultWaiter resultWaiter;

    public ClassicScriptInvoker(WebView view) {
        resultWaiter = new ScriptResultWaiter();
        webView = view;
    }

    @SneakyThrows
    @Override
    public synchronized String evaluate(String expr, boolean logErrors) {
        assertNotUiThread();

        // While the window dialog handler reports a pending dialog, the call throws
        // TimeoutException at once instead of posting the script and waiting.
        JSDialogHandler dialogHandler = ServiceLocator.getWindowDialogHandler();

        if (dialogHandler.getPendingDialog() != null) {
            throw new TimeoutException();
        }

        // The new key lets handleAnswer reject alerts that carry a different key.
        answerKey = nextId();
        resultWaiter.reset();

        // ClassicScriptTask reads answerKey when it runs on the view's thread, so the key must be
        // set before this post.
        webView.post(new ClassicScriptTask(this, expr));

        boolean timeout = !resultWaiter.awaitResult(5000);

        if (timeout) {
            if (logErrors)
                TcLog.debug("ClassicScriptInvoker", "Timeout while running JavaScript code.");
            throw new TimeoutException();
        }

        if (logErrors) {
            if (resultWaiter.getResult() != null) {
                if (resultWaiter.getResult().startsWith("exception:"))
                    TcLog.errorFormatted("ClassicScriptInvoker", "Exception while running JavaScript code: %s.", resultWaiter.getResult().replaceFirst("exception:", ""));

                if (resultWaiter.getResult().startsWith("interrupted:"))
                    TcLog.error("ClassicScriptInvoker", "JavaScript code execution was interrupted by page loading.");

            }
        }

        return resultWaiter.getResult();
    }

    @Override
    public synchronized String callFunction(String functionName, Object... arguments) {
        StringBuilder b = new StringBuilder();
        b.append("function(){ return ");
        b.append(functionName);
        b.append("(");

        int n = arguments.length;
        for (int i = 0; i < n; ++i) {
            // Arguments go in through toString, so strings must be passed as quoted JavaScript
            // literals; a null argument throws NullPointerException.
            b.append(arguments[i].toString());
            if (i != n - 1) b.append(",");
        }

        b.append(");}");

        return evaluate(b.toString(), true);
    }

    @Override
    public boolean handleMessage(Object msg) {
        return handleAnswer((String) msg);
    }

    public boolean handleAnswer(String answer) {
        // Non-callback messages return false so the caller can try other handling, such as event
        // dispatch.
        if (!isCallbackMessage(answer))
            return false;

        String answerText = answer.replaceFirst("TCCallback:", "");

        if (!answerText.startsWith(answerKey)) {
            TcLog.debug("ClassicScriptInvoker", "Invalid answer key.");
            return true;
        }

        answerText = answerText.replaceFirst(answerKey, "");

        // For key K, "TCCallback:K5" stores "5", which wakes the thread blocked in evaluate.
        resultWaiter.setResult(answerText);

        return true;
    }

}
