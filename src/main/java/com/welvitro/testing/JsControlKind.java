/*
 * Kinds of JavaScript dialog control: positive button, negative button, text box.
 */
package com.welvitro.testing;

public enum JsControlKind {
    JS_CTRL_BUTTON_POSITIVE, JS_CTRL_BUTTON_NEGATIVE, JS_CTRL_TEXTBOX_VALUE;
}
