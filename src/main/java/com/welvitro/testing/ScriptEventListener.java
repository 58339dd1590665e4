package com.welvitro.testing;

/**
 * Handles script events.
 */
public interface ScriptEventListener {
    /**
     * Handles script events.
     * @param event script event.
     * @return true if event was handled and no further actions needs to be performed.
     */
    boolean handleEvent(ScriptEvent event);
}
