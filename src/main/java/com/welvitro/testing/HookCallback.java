package com.welvitro.testing;

/**
 * Receives page changes, script results and load errors for a container.
 */
public interface HookCallback {

    public void onPageChanged(ParentContainer h, String title, String URL);

    public void onScriptResult(ParentContainer h, String scriptResult, String callbackID);

    public void onReceivedError(ParentContainer h, String errorCode, String description, String failingUrl);
}
