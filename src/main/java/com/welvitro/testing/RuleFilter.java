/*
 * Three separate yes-or-no checks on a TestObject: match, allow, modify.
 */
package com.welvitro.testing;

public interface RuleFilter {
    boolean matchesRequest(TestObject elem);

    boolean allowsRequest(TestObject elem);

    boolean modifiesRequest(TestObject elem);
}
