package com.welvitro.testing;

/**
 * Evaluates script code.
 */
public interface ScriptInvoker {

    /**
     * Executes JavaScript code.
     *
     * @param script JavaScript code
     * @param logErrors logs exceptions if <code>true</code>
     * @return result of the script invocation.
     */
    public String evaluate(String script, boolean logErrors);
    /**
     * Calls JavaScript function.
     *
     * @param functionName function to call.
     * @param arguments function arguments.
     * @return result of the script invocation.
     */
    public String callFunction(String functionName, Object ... arguments);
}
