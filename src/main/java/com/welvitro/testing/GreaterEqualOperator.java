/*
 * Greater-or-equal operator built on Variant.compareValue: true when the left operand compares
 * greater than or equal to the right.
 */
package com.welvitro.testing;

public class GreaterEqualOperator implements Operator {

  private static final String OPERATOR_NAME = "stdopgreatereq";

  @Override
  public Variant apply(Variant leftOperand, Variant rightOperand, boolean strictMode) {
    CompareResult cr = leftOperand.compareValue(rightOperand, strictMode);
    // Every other CompareResult, such as CR_LESS, gives false.
    return new Variant(
        cr == CompareResult.CR_GT || cr == CompareResult.CR_EQUAL);
  }

  @Override
  public String getOperatorName() {
    return OPERATOR_NAME;
  }

  @Override
  public Operator copy() {
    return new GreaterEqualOperator();
  }
}
