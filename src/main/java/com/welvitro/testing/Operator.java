package com.welvitro.testing;

/**
 * copy must return an independent instance so tables never hand out their own.
 */
public interface Operator {

  public PropertyValue apply(PropertyValue leftOperand, PropertyValue rightOperand, boolean strictMode);

  public String getOperatorName();

  public Operator copy();

}
