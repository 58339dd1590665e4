/*
 * An accessor that also decides which TestObjects it applies to.
 */
package com.welvitro.testing;

interface ElementMatcher extends ElementAccessor
{
    public boolean matches(TestObject testObject);
}
