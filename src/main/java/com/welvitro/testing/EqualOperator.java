package com.welvitro.testing;

/**
 * Equality is delegated to PropertyValue, honouring strict mode.
 */
public class EqualOperator implements Operator {

  private static final String OPERATOR_NAME = "stdopequal";

  @Override
  public PropertyValue apply(PropertyValue leftOperand, PropertyValue rightOperand, boolean strictMode) {
    boolean res = leftOperand.equalsValue(rightOperand, strictMode);
    return new PropertyValue(res);
  }

  @Override
  public String getOperatorName() {
    return OPERATOR_NAME;
  }

  @Override
  public Operator copy() {
    return new EqualOperator();
  }
}
