package com.welvitro.testing;

/**
 * Holds partial recorded actions, looked up by their source object.
 */
public interface RecordStore
{
    /**
     *	Stores part of event in recording.
     */
    void store(RecordedAction part);

    /**
     * Locates partial action by source object
     */
    RecordedAction find(TestObject target);
}
