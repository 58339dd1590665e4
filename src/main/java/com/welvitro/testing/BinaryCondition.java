/*
 * Condition that compares two nested conditions with a named operator. Loading reads the left and
 * right sub-conditions through the shared context, then resolves the operation name to an operator
 * through the context's operator tables. Evaluation evaluates both sides and applies that operator
 * with the context's strict-mode flag.
 */
package com.welvitro.testing;

public class BinaryCondition extends AbstractElementHolder {

  private static final String LEFT_KEY = "left";
  private static final String RIGHT_KEY = "right";
  private static final String OPERATION_KEY = "operation";

  private Condition left;
  private Condition right;
  private Operator operator;

  public BinaryCondition(ExpressionContext wrapped) {
    super(wrapped);
  }

  @Override
  public boolean load(OptionsNode optionsNode) {
    // Fields are cleared first so a failed reload leaves no stale parts, and evaluate then falls
    // back to an empty Variant.
    left = null;
    right = null;
    operator = null;
    ExpressionContext ctx = getWrapped();
    left = ctx.loadCondition(optionsNode, LEFT_KEY);
    if (left == null) {
      return false;
    }
    right = ctx.loadCondition(optionsNode, RIGHT_KEY);
    if (right == null) {
      return false;
    }
    String opName;
    if (! optionsNode.hasProperty(OPERATION_KEY)) {
      return false;
    }
    try {
      opName = optionsNode.getProperty(OPERATION_KEY).getString();
    } catch (VariantException parseException2) {
      return false;
    }
    OperatorTable table = ctx.findOperatorTable(opName);
    if (table == null) {
      return false;
    }
    operator = table.findOperator(opName);
    return operator != null;
  }

  @Override
  public Variant evaluate() {
    if (left == null || right == null || operator == null) {
      return new Variant();
    }
    ExpressionContext ctx = getWrapped();
    return operator.apply(left.evaluate(), right.evaluate(), ctx.isStrictMode());
  }
}
