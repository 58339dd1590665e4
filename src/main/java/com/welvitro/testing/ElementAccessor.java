/*
 * Reads named values from a TestObject; hasProperty tells the registry whether getValue should be
 * tried.
 */
package com.welvitro.testing;

import java.util.UUID;

public interface ElementAccessor
{
    public Object getValue(String name, TestObject testObject) throws UnknownPropertyException;
    
    public UUID getId();
    
    public boolean hasProperty(String name);
}
