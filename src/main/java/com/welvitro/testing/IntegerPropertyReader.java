/*
 * Reads a named property and parses it as a decimal int, returning null on a timeout or a null
 * value.
 */
package com.welvitro.testing;

import java.util.concurrent.TimeoutException;

public class IntegerPropertyReader {
    public static Integer readIntProperty(TestObject element, String propertyName){
        String attributevalue;
        try {
            attributevalue = element.getProperty(propertyName);
        } catch (TimeoutException e) {
            return null;
        }
        if(attributevalue == null){
            return null;
        }
        // A non-numeric value throws NumberFormatException here.
        return Integer.parseInt(attributevalue);
    }
}
