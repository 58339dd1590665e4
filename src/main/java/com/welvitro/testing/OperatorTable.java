/*
 * Collection of operators that can be listed by index or found by name.
 */
package com.welvitro.testing;

public interface OperatorTable {

  public int count();

  public Operator operatorAt(int index);

  public boolean hasOperator(String name);

  public Operator findOperator(String name);
}
