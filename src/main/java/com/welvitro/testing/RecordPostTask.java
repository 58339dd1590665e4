/*
 * Runnable that, when run, hands a prepared RecordedAction to the recorder's store; a null action
 * is ignored.
 */
package com.welvitro.testing;

/**
 * Passes recorded change of value event up
 */
class RecordPostTask implements Runnable
{
    final RecordedAction part;

    RecordPostTask(ValueChangeTask parent, RecordedAction rec)
    {
        part = rec;
    }

    public void run()
    {
        if (null != part)
        {
            ServiceLocator.getRecorder().store(part);
        }
    }
}
