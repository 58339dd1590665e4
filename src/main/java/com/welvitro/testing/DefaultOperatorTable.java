/*
 * Fixed table of the eight standard operators, looked up by exact, case-sensitive name. Lookups
 * hand out fresh copies so callers never share the stored instances.
 */
package com.welvitro.testing;

import java.util.Vector;

public class DefaultOperatorTable implements OperatorTable {

  private Vector operators = new Vector();

  public DefaultOperatorTable() {
    operators.add(new EqualOperator());
    operators.add(new NotEqualOperator());
    operators.add(new LessOperator());
    operators.add(new GreaterOperator());
    operators.add(new AndOperator());
    operators.add(new OrOperator());
    operators.add(new GreaterEqualOperator());
    operators.add(new LessEqualOperator());
  }

  public int count() {
    return operators.size();
  }

  public Operator operatorAt(int index) {
    try {
      return ((Operator)operators.get(index)).copy();
    } catch (ArrayIndexOutOfBoundsException ex) {
      // Vector.get throws this for an index below zero or at least count(), which becomes null.
      return null;
    }
  }

  public boolean hasOperator(String name) {
    for (Object anOperator1 : operators) {
      Operator operator = (Operator) anOperator1;
      String opName = operator.getOperatorName();
      // Operators without a name are skipped and can never be found.
      if (opName == null) {
        continue;
      }
      if (opName.equals(name)) {
        return true;
      }
    }
    return false;
  }

  public Operator findOperator(String name) {
    for (Object anOperator : operators) {
      Operator operator = (Operator) anOperator;
      String opName = operator.getOperatorName();
      if (opName == null) {
        continue;
      }
      if (opName.equals(name)) {
        // Returns a copy so each binary condition holds its own instance.
        return operator.copy();
      }
    }
    return null;
  }
}
