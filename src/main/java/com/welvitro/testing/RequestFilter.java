/*
 * A single test deciding whether a given TestObject is accepted.
 */
package com.welvitro.testing;

public interface RequestFilter {
    boolean accepts(TestObject elem);
}
