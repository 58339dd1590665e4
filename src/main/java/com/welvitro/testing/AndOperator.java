/*
 * Logical AND operator: converts both operands with getBool and returns their conjunction, or
 * false when either operand cannot be converted.
 */
package com.welvitro.testing;

public class AndOperator implements Operator {

  private static final String OPERATOR_NAME = "stdopand";

  public Variant apply(Variant leftOperand, Variant rightOperand, boolean strictMode) {
    boolean left, right, res;
    try {
      left = leftOperand.getBool();
      right = rightOperand.getBool();
      res = left && right;
    } catch (VariantException parseException2) {
      // A failed conversion on either side yields false instead of an error.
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
    return new AndOperator();
  }
}
