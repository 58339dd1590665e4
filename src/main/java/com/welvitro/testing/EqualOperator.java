/*
 * Produces a boolean Variant from Variant.equalsValue so the result can feed AND, OR and logical
 * conditions.
 */
package com.welvitro.testing;

/**
 * Equality is delegated to Variant, honouring strict mode.
 */
public class EqualOperator implements Operator {

  private static final String OPERATOR_NAME = "stdopequal";

  @Override
  public Variant apply(Variant leftOperand, Variant rightOperand, boolean strictMode) {
    boolean res = leftOperand.equalsValue(rightOperand, strictMode);
    return new Variant(res);
  }

  @Override
  public String getOperatorName() {
    return OPERATOR_NAME;
  }

  @Override
  public Operator copy() {
    // Stateless, so a fresh instance is an equivalent copy.
    return new EqualOperator();
  }
}
