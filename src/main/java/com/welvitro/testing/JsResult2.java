/*
 * Six result codes: Ok and five named failure kinds.
 */
package com.welvitro.testing;

enum JsResult2 {
    Ok,
    ObjectNotFound,
    EmptyAnswer,
    JSException,
    Interrupted,
    SyntaxError
}
