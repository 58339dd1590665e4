package com.welvitro.testing;

/**
 * Moves the hook id base forward, then pushes the hooks to the registry and refreshes them.
 */
class HookUpdateTask implements Runnable {
    final ObjectSource owner;

    HookUpdateTask(ObjectSource owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // advance the id base by 100000, restarting at 100000 before it would overflow an int
        if (((long) owner.hookIdBase.get()) + 100000L > Integer.MAX_VALUE) {
            owner.hookIdBase.set(100000);
        } else {
            owner.hookIdBase.set(owner.hookIdBase.get() + 100000);
        }
        // check if hook is enabled
        if (TestAgent.isHookEnabled()) {
            ServiceLocator.getWebHookRegistry().update(owner.getHooks());
        }
        if (!owner.updateHooks()) {
            TcLog.error("WebViewHook", "Hooks update failed.");
        }
    }
}
