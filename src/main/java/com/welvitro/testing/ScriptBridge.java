package com.welvitro.testing;

/**
 * Evaluates JavaScript, sync or not, with a settable timeout and a reset.
 */
public interface ScriptBridge {

    public abstract Object evaluate(String js, boolean sync);

    public abstract void setTimeout(int timeout);

    public abstract void reset();
}
