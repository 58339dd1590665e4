package com.welvitro.testing;

/**
 * JavaScript execution exception
 */
public class ScriptException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Set in the constructor and never changed afterwards.
     */
    private ScriptErrorKind errorKind;

    /**
     * message is handed to Exception as its detail message.
     */
    public ScriptException(ScriptErrorKind errorKind, String message) {
        super(message);
        this.errorKind = errorKind;
    }

    /**
     * Returns the kind of the error.
     * @return kind of the error.
     */
    public ScriptErrorKind getErrorKind() {
        return errorKind;
    }

}
