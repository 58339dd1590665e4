/*
 * Named binary operation on two Variants; copy supplies an independent instance.
 */
package com.welvitro.testing;

public interface Operator {

  public Variant apply(Variant leftOperand, Variant rightOperand, boolean strictMode);

  public String getOperatorName();

  public Operator copy();

}
