/*
 * Inequality operator: negates Variant.equalsValue under the same strict flag and returns the
 * result as a boolean Variant.
 */
package com.welvitro.testing;

public class NotEqualOperator implements Operator {

  private static final String OPERATOR_NAME = "stdopnotequal";

  @Override
  public Variant apply(Variant leftOperand, Variant rightOperand, boolean strictMode) {
    boolean res = ! leftOperand.equalsValue(rightOperand, strictMode);
    return new Variant(res);
  }

  @Override
  public String getOperatorName() {
    return OPERATOR_NAME;
  }

  @Override
  public Operator copy() {
    // Stateless, so a fresh instance is a full copy.
    return new NotEqualOperator();
  }
}
