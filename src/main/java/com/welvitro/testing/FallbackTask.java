/*
 * Answers unknown commands by releasing its latch at once and sending back the transport's next
 * message, unwrapped.
 */
package com.welvitro.testing;

public class FallbackTask extends TaskBase {

    @Override
    protected String wrapAnswer(String result) {
        return result;
    }

    @Override
    protected void execute() {
        signal.signal();
    }

    @Override
    protected String getResult() {
        return listener.readMessage();
    }

}
