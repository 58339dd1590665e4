package com.welvitro.testing;

/**
 * Describes the kind of script error.
 */
public enum ScriptErrorKind {
    /**
     * Values of ScriptErrorKind carried by ScriptException.getErrorKind().
     */
    InvalidSyntax,
    EmptyExpression
}
