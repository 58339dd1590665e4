/*
 * Empty public class with no fields, methods or behavior.
 */
package com.welvitro.testing;

public class EmptyStub {
}
