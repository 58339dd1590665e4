/*
 * Starts a clock when it is constructed and reports whether no more than timeoutMillis have passed
 * since then; the no-argument form allows 5000 ms.
 */
package com.welvitro.testing;

/**
 * Measures timeout.
 */
public class Timeout {

    private static final long DEFAULT_TIMEOUT_MS = 5000;

    private long timeoutMillis;
    private long startTime;

    public Timeout() {
        this(DEFAULT_TIMEOUT_MS);
    }

    public Timeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        startTime = System.currentTimeMillis();
    }

    public boolean isWithinTimeout() {
        long now = System.currentTimeMillis();
        // The bound is inclusive, so exactly 5000 ms after the start still counts as within;
        // wall-clock time is used, so a change to the system clock shifts the result.
        return now - startTime <= timeoutMillis;
    }
}
