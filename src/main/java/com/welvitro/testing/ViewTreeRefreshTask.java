package com.welvitro.testing;

import android.view.ViewGroup;

/**
 * A simple {@link Runnable} that records the view tree of an attached or detached group
 */
class ViewTreeRefreshTask implements Runnable {
    /**
     * The listener is ignored. Target and mode are read when run executes, not when the task was
     * posted.
     */
    private ViewGroup target = null;
    private boolean mShow = true;

    ViewTreeRefreshTask(HookEventListener listener) {
    }

    public void setTarget(ViewGroup target, boolean isShown) {
        this.mShow = isShown;
        this.target = target;
    }

    @Override
    public void run() {
        EventRecorder recorder = ServiceLocator.getEventRecorder();
        ViewNode2 root = null;

        if (target == null) return;

        // Attached groups are wrapped before their tree is recorded; detached groups are only
        // recorded.
        if (mShow) {
            ViewInterceptor.wrapRoot(target);
        }
        root = ViewTreeBuilder.buildGroupTree(target);
        recorder.record(root);
    }
}
