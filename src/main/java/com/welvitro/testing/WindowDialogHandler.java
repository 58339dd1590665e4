package com.welvitro.testing;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;

import com.welvitro.uibinder.WindowCallbackDispatcher;

/**
 * Told of a page's alert, confirm and prompt by WebChromeClientInterceptor, it finds the dialog
 * window that shows it and exposes the dialog as a JsDialogElement node until the window closes.
 */
public class WindowDialogHandler implements JSDialogHandler {
    private ObjectSource source;
    private String message;
    private JsDialogState kind;
    private AlertDialog dialog;
    private JsDialogElement node;

    public void onAlert(ObjectSource source, String url, String message) {
        open(source, message, JsDialogState.JS_ALERT);
    }

    public void onConfirm(ObjectSource source, String url, String message) {
        open(source, message, JsDialogState.JS_CONFIRM);
    }

    public void onPrompt(ObjectSource source, String url, String message, String defaultValue) {
        open(source, message, JsDialogState.JS_PROMPT);
    }

    private synchronized void open(ObjectSource source, String message, JsDialogState kind) {
        this.source = source;
        this.message = message;
        this.kind = kind;
        dialog = null;
        node = null;
    }

    /**
     * The node of the open page dialog, taken from the topmost alert dialog window; null, and the
     * dialog forgotten, once no such window is shown.
     */
    private synchronized JsDialogElement refresh() {
        if (kind == null)
            return null;
        if (dialog != null && dialog.isShowing())
            return node;

        View[] views = WindowManagerViews.getViews();
        for (int i = views.length - 1; i >= 0; i--) {
            AlertDialog shown = alertDialogOf(views[i]);
            if (shown != null && shown.isShowing()) {
                dialog = shown;
                node = new JsDialogElement(views[i], shown, source, message, kind);
                return node;
            }
        }

        kind = null;
        source = null;
        dialog = null;
        node = null;
        return null;
    }

    private static AlertDialog alertDialogOf(View view) {
        if (!WindowReflection.isDecorViewClass(view.getClass().getName()))
            return null;
        Window window = WindowReflection.getWindow(view);
        Window.Callback callback = window != null ? window.getCallback() : null;
        if (callback instanceof WindowCallbackDispatcher)
            callback = ((WindowCallbackDispatcher) callback).getWrapped();
        return callback instanceof AlertDialog ? (AlertDialog) callback : null;
    }

    @Override
    public synchronized JsDialogState getPendingDialog() {
        return refresh() != null ? kind : null;
    }

    public TreeNode getTopNode() {
        return refresh();
    }

    public TreeNode getDialogNode() {
        return refresh();
    }

    public TreeNode getSessionRoot() {
        return refresh();
    }

    public synchronized AlertDialog getDialog() {
        return refresh() != null ? dialog : null;
    }
}
