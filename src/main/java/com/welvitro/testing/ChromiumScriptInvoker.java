/*
 * Runs JavaScript in a WebView through its evaluateJavascript method, which is looked up by
 * reflection, and blocks the caller until the answer comes back or 5 seconds pass. evaluate posts
 * an EvaluateScriptTask to the view. That task wraps the code so it reports its result or
 * exception stack in an alert carrying the current answer key. The alert text reaches handleAnswer
 * through handleMessage, and evaluateJavascript's own callback arrives in onReceiveValue. The
 * waiting thread is released only after both the alert answer and the callback have arrived, in
 * either order.
 */
package com.welvitro.testing;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.InvalidObjectException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeoutException;

import lombok.SneakyThrows;

public class ChromiumScriptInvoker extends CallbackSupport implements ValueCallback, JsMessageHandler,
        ScriptInvoker {

    /**
     * Stays null when WebView declares no evaluateJavascript(String, ValueCallback); the
     * constructor then refuses to create an invoker, so EvaluateScriptTask can rely on it being
     * set.
     */
    static Method evaluateMethod;

    static {
        try {
            Class[] paramTypes = new Class[]{String.class, ValueCallback.class};
            evaluateMethod = WebView.class.getDeclaredMethod("evaluateJavascript", paramTypes);
        } catch (NoSuchMethodException e) {
            evaluateMethod = null;
        }
    }

    /**
     * Replaced on every evaluate call; EvaluateScriptTask reads it on the view's thread to tag the
     * alert, and handleAnswer compares incoming answers against it.
     */
    String answerKey;
    WebView webView;
    private ScriptResultWaiter resultWaiter;
    /**
     * callbackValue and pendingAnswer hold the two halves of a reply; evaluate clears both before
     * posting the task.
     */
    private String callbackValue;
    private String pendingAnswer;

    public ChromiumScriptInvoker(WebView view) throws InvalidObjectException {
        if (evaluateMethod == null)
            throw new InvalidObjectException("Cannot find evaluateJavascript method.");

        resultWaiter = new ScriptResultWaiter();
        webView = view;
    }

    @SneakyThrows
    @Override
    public synchronized String evaluate(String expr, boolean logErrors) {
        // The task is posted to the view's thread and this method then blocks, so running it on
        // that thread would make it wait on itself until the timeout.
        assertNotUiThread();

        answerKey = nextId();
        resultWaiter.reset();
        callbackValue = null;
        pendingAnswer = null;

        webView.post(new EvaluateScriptTask(this, expr));

        boolean timeout = !resultWaiter.awaitResult(5000);

        if (timeout) {
            if (logErrors)
                TcLog.error("ChromiumScriptInvoker", "Timeout while running JavaScript code.");
            throw new TimeoutException();
        }

        if (logErrors) {
            if (resultWaiter.getResult() != null) {
                // The exception: prefix comes from the wrapper's catch block and is followed by
                // e.stack; the result is returned with its prefix whether or not logErrors is set.
                if (resultWaiter.getResult().startsWith("exception:"))
                    TcLog.errorFormatted("ChromiumScriptInvoker", "Exception while running JavaScript code: %s.", resultWaiter.getResult().replaceFirst("exception:", ""));

                if (resultWaiter.getResult().startsWith("interrupted:"))
                    TcLog.error("ChromiumScriptInvoker", "JavaScript code execution was interrupted by page loading.");

            }
        }

        return resultWaiter.getResult();
    }

    @Override
    public synchronized String callFunction(String functionName, Object... arguments) {
        // Builds a zero-argument function for evaluate; for example callFunction("sum", 1, 2)
        // gives "function(){ return sum(1,2);}", and no arguments gives "function(){ return
        // sum();}".
        StringBuilder b = new StringBuilder();
        b.append("function(){ return ");
        b.append(functionName);
        b.append("(");

        int n = arguments.length;
        for (int i = 0; i < n; ++i) {
            // Each argument is inserted through toString, so string arguments must already be
            // quoted JavaScript literals; a null argument throws NullPointerException here.
            b.append(arguments[i].toString());
            if (i != n - 1) b.append(",");
        }

        b.append(");}");

        return evaluate(b.toString(),true);
    }

    @Override
    public boolean handleMessage(Object msg) {
        return handleAnswer((String)msg);
    }

    @SuppressWarnings("unused")
    public void onValueReceived(String value) {

        // The wrapper in EvaluateScriptTask returns true, so this callback marks that evaluation
        // finished; if the alert answer came first, it is released now.
        callbackValue = value;
        if (pendingAnswer  != null) {
            resultWaiter.setResult(pendingAnswer);
        }
    }

    public boolean handleAnswer(String answer) {
        if (!isCallbackMessage(answer))
            return false;

        String answerText = answer.replaceFirst("TCCallback:", "");

        // Returning true even on a key mismatch stops other handlers from treating the callback
        // alert as an ordinary message.
        if (!answerText.startsWith(answerKey)) {
            TcLog.error("ChromiumScriptInvoker", "Invalid answer key.");
            return true;
        }

        // For key K, "TCCallback:K42" leaves "42" and "TCCallback:Kexception:..." leaves
        // "exception:...".
        pendingAnswer = answerText.replaceFirst(answerKey, "");

        if (callbackValue  != null) {
            resultWaiter.setResult(pendingAnswer);
        }

        return true;
    }

    @Override
    public void onReceiveValue(Object o) {
        onValueReceived((String)o);
    }
}
