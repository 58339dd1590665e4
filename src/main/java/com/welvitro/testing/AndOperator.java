package com.welvitro.testing;

/**
 * Boolean AND; an operand not readable as boolean makes the whole result false.
 */
public class AndOperator implements Operator {

  private static final String OPERATOR_NAME = "stdopand";

  public PropertyValue apply(PropertyValue leftOperand, PropertyValue rightOperand, boolean strictMode) {
    boolean left, right, res;
    try {
      left = leftOperand.getBool();
      right = rightOperand.getBool();
      res = left && right;
    } catch (ParseException2 parseException2) {
      return new PropertyValue(false);
    }
    return new PropertyValue(res);
  }

  @Override
  public String getOperatorName() {
    return OPERATOR_NAME;
  }

  @Override
  public Operator copy() {
    return new AndOperator();
  }
}
