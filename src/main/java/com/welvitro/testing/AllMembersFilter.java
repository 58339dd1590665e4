/*
 * A MemberFilter that lets every field through and every method except those flagged synthetic.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AllMembersFilter implements MemberFilter {
    public AllMembersFilter() {
    }


    public boolean acceptField(Field field) {
        return true;
    }

    public boolean acceptMethod(Method method) {
        return !method.isSynthetic();
    }
}
