/*
 * Lets an accessor receive a second, context object; ElementRegistry passes its caller's runner
 * here.
 */
package com.welvitro.testing;

interface ContextualPropertyLookup
{
    public Object getValue(String name, TestObject testObject, TestObject context) throws UnknownPropertyException;
}
