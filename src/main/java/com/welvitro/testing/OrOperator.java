/*
 * Logical OR operator: converts both operands with getBool and returns their disjunction.
 */
package com.welvitro.testing;

public class OrOperator implements Operator {

  private static final String OPERATOR_NAME = "stdopor";

  @Override
  public Variant apply(Variant leftOperand, Variant rightOperand, boolean strictMode) {
    boolean left, right, res;
    try {
      left = leftOperand.getBool();
      right = rightOperand.getBool();
      res = left || right;
    } catch (VariantException parseException2) {
      // Both sides are converted first, so true OR an unconvertible operand still yields false.
      return new Variant(false);
    }
    return new Variant(res);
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
