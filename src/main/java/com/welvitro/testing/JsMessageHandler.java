package com.welvitro.testing;

/**
 * Interface for message handlers.
 */
public interface JsMessageHandler {

    /**
     * Answer web view message handler
     *
     * @param msg message to handle.
     * @return 'true' if message was handled and should not be handled by other handlers.
     */
    public boolean handleMessage(Object msg);
}
