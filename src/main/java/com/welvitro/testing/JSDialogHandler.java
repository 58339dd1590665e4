package com.welvitro.testing;

/**
 * Knows whether a page's JavaScript dialog is open.
 */
public interface JSDialogHandler {
    /**
     * The kind of the open page dialog, or null when none is open.
     */
    JsDialogState getPendingDialog();
}
