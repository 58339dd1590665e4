/*
 * Lookup outcome: found says whether the name was recognised, and value holds its result.
 */
package com.welvitro.testing;

public class PropertyResult {
    public boolean found = false;
    public Object value = null;
}
