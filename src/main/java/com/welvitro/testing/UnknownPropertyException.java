/*
 * Checked exception whose message is the property name that could not be answered.
 */
package com.welvitro.testing;

public class UnknownPropertyException extends Exception 
{
    private static final long serialVersionUID = 1L;

    public UnknownPropertyException(String propertyName) 
    {
        super(propertyName);
    }
}
