package com.welvitro.testing;

/**
 * Handlers are tried in registry order, and supports decides which one answers.
 */
interface PropertyHandler {
    // Determines whether a given PropertyHandler supports a given property code for a given element
    public boolean supports(int propertyCode, TestObject authoredObject);

    // Get the property value - an element (used for these properties) and a property code
    public Object getValue(int propertyCode, TestObject authoredObject, TestObject runtimeObject);
}
