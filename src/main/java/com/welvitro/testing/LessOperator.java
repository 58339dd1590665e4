/*
 * Strict less-than operator over Variant.compareValue, honouring the strict flag passed by the
 * binary condition.
 */
package com.welvitro.testing;

public class LessOperator implements Operator {

  private static final String OPERATOR_NAME = "stdopless";

  public Variant apply(Variant leftOperand, Variant rightOperand, boolean strictMode) {
    // Only CR_LESS is true; equal gives false.
    return new Variant(leftOperand.compareValue(rightOperand, strictMode) == CompareResult.CR_LESS);
  }

  @Override
  public String getOperatorName() {
    return OPERATOR_NAME;
  }

  @Override
  public Operator copy() {
    return new LessOperator();
  }
}
