/*
 * Receives, per ObjectSource, page changes with title and URL, script results with a callback ID,
 * and load errors.
 */
package com.welvitro.testing;

public interface HookCallback {

    public void onPageChanged(ObjectSource h, String title, String URL);

    public void onScriptResult(ObjectSource h, String scriptResult, String callbackID);

    public void onReceivedError(ObjectSource h, String errorCode, String description, String failingUrl);
}
