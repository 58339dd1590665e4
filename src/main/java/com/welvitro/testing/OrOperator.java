package com.welvitro.testing;

/**
 * Boolean OR; if either operand is not readable as boolean the result is false, even when the
 * other is true.
 */
public class OrOperator implements Operator {

  private static final String OPERATOR_NAME = "stdopor";

  @Override
  public PropertyValue apply(PropertyValue leftOperand, PropertyValue rightOperand, boolean strictMode) {
    boolean left, right, res;
    try {
      left = leftOperand.getBool();
      right = rightOperand.getBool();
      res = left || right;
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
    return new OrOperator();
  }

}
