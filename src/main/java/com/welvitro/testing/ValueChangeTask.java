/*
 * Task posted to the worker by WebEventHandler. It builds a waiting "value" RecordedAction,
 * resolves its tree node, then posts it to the main thread for RecordPostTask to store.
 */
package com.welvitro.testing;

class ValueChangeTask implements Runnable
{
    final TestObject target;
    final Object[] args;

    ValueChangeTask(WebEventHandler handler, TestObject to, Object[] args)
    {
        target = to;
        this.args = args;
    }

    @Override
    public void run()
    {
        RecordedAction rec = new RecordedAction(target, "value", args, true);
        rec.getViewNode();
        ServiceLocator.postToMainThread(new RecordPostTask(this, rec));
    }
}
