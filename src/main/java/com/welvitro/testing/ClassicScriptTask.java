package com.welvitro.testing;

/**
 * Task that executes JavaScript.
 */
class ClassicScriptTask implements Runnable {

    final ClassicScriptInvoker owner;
    final String script;

    ClassicScriptTask(ClassicScriptInvoker owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    /**
     * script must be a function expression: it is assigned to f and then called.
     */
    @Override
    public void run() {
        // Enclose expression with try/catch block so that its result or exception is reported through an alert.
        String expr = "javascript:try{var r;var f=" + script + ";r=f(); alert('TCCallback:" + owner.answerKey + "' + r);} catch(e) {alert('TCCallback:" + owner.answerKey + "exception:' + e.stack);}";

        // The result arrives later as an alert; loadUrl itself returns nothing usable.
        owner.webView.loadUrl(expr);
    }

}
