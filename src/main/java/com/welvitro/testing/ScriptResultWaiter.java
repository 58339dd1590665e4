/*
 * Passes one script result from the thread that receives it to a thread blocked in awaitResult.
 * reset must run before each request; setResult stores the value and opens the latch.
 */
package com.welvitro.testing;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Waits for the result of a JavaScript evaluation.
 */
class ScriptResultWaiter {

    BooleanLatch resultLock = new BooleanLatch(false);
    /**
     * Distinguishes a stored result from the latch simply timing out.
     */
    private AtomicBoolean resultSet = new AtomicBoolean(false);
    private String result = "";

    public synchronized void reset() {
        synchronized (resultLock) {
            result = "";
            resultSet.set(false);
            resultLock.reset();
        }
    }

    void setResult(String result) {

        synchronized (resultLock) {

            // A null result is still stored and signalled after being logged.
            if (result == null) {
                TcLog.error("ScriptResultWaiter","Setting null result.");
            }

            this.result = result;

            resultSet.set(true);
            resultLock.signal();
        }

    }

    public boolean awaitResult(long timeoutMillis) {
        try {
            resultLock.awaitTimeout(timeoutMillis);
        } catch (InterruptedException x) {
            return false;
        }

        // The outcome depends on whether setResult ran, not on why the wait ended; an interrupted
        // wait returns false.
        return resultSet.get();
    }

    public String getResult() {
        synchronized (resultLock) {
            return result;
        }
    }
}
