/*
 * Leaf condition holding one operand. Load picks a resolver from the context by the "value" text
 * and parses it, and evaluate resolves the operand through the context each time it is called.
 */
package com.welvitro.testing;

public class ValueCondition extends AbstractElementHolder {

  private static final String VALUE_KEY = "value";

  private Operand operand;

  public ValueCondition(ExpressionContext wrapped) {
    super(wrapped);
  }

  @Override
  public boolean load(OptionsNode optionsNode) {
    try {
      operand = null;
      String val = optionsNode.getProperty(VALUE_KEY).getString();
      OperandResolver resolver = getWrapped().findResolver(val);
      if (resolver == null) {
        return false;
      }
      Operand operand = resolver.parse(val);
      if (operand == null) {
        return false;
      }
      this.operand = operand;
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  @Override
  public Variant evaluate() {
    if (operand != null) {
      // With the default context this is null if no registered resolver accepts the raw text.
      return getWrapped().evaluateOperand(operand);
    } else {
      return new Variant();
    }
  }
}
