package com.welvitro.testing;

/**
 * Task that executes JavaScript.
 */
class EvaluateScriptTask implements Runnable {

    final ChromiumScriptInvoker owner;
    final String script;

    EvaluateScriptTask(ChromiumScriptInvoker owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    /**
     * Runs on the UI thread. It reads owner.answerKey at run time, so it depends on no other
     * evaluate having changed the key since this task was posted.
     */
    @Override
    public void run() {
        // Wrap the expression so that its result or exception is reported through an alert.
        String expr = "(function() {try{var f=" + script + ";var r = f(); alert('TCCallback:" + owner.answerKey + "' + r);return true;} catch(e) {alert('TCCallback:" + owner.answerKey + "exception:' + e.stack);return true;}})();";

        try {
            ChromiumScriptInvoker.evaluateMethod.invoke(owner.webView, expr, owner);
        } catch (Exception e) {
            // The original cause is dropped; only the fixed message reaches the caller.
            throw new RuntimeException("Cannot evaluate evaluateJavascript method.");
        }
    }


}
