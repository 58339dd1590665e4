/*
 * Strict greater-than operator: compares with Variant.compareValue under the given strict mode and
 * returns a boolean Variant.
 */
package com.welvitro.testing;

public class GreaterOperator implements Operator {

  private static final String OPERATOR_NAME = "stdopgreater";

  public Variant apply(Variant leftOperand, Variant rightOperand, boolean strictMode) {
    // Only CR_GT is true; equal gives false.
    return new Variant(
        leftOperand.compareValue(rightOperand, strictMode) == CompareResult.CR_GT);
  }

  @Override
  public String getOperatorName() {
    return OPERATOR_NAME;
  }

  @Override
  public Operator copy() {
    return new GreaterOperator();
  }
}
