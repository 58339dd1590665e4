package com.welvitro.testing;

/**
 * The kind of a page's JavaScript dialog.
 */
public enum JsDialogState {
    JS_ALERT,
    JS_CONFIRM,
    JS_PROMPT
}
