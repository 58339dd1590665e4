/*
 * Lookup result; the ReflectionLookup finders set at most one member, and both null means not
 * found.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MemberMatch  {
  public Method method = null;
  public Field field = null;
}
