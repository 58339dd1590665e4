/*
 * Folds any number of child conditions with AND or OR. Load reads the operator as an integer, then
 * reads children from numbered keys. Evaluate converts each child result to a boolean and stops at
 * the first child that decides the outcome.
 */
package com.welvitro.testing;

import java.util.Vector;

public class LogicalCondition extends AbstractElementHolder {

  private static final String OPERATION_KEY = "operation";
  private static final String CHILD_KEY_PREFIX = "child ";

  private Vector children = new Vector();
  private LogicalOperator operator = LogicalOperator.gtAnd;

  public LogicalCondition(ExpressionContext wrapped) {
    super(wrapped);
  }

  @Override
  public boolean load(OptionsNode optionsNode) {
    try {
      // 0 is gtAnd and 1 is gtOr; any other value throws and load returns false.
      operator = LogicalOperator.values()[optionsNode.getProperty(OPERATION_KEY).getInt()];
      int index = 0;
      while (true) {
        // Keys run "child 0", "child 1", and so on. Loading stops at the first absent or failing
        // key, so "child 0" and "child 2" keep only one child.
        Condition child = getWrapped().loadCondition(optionsNode, CHILD_KEY_PREFIX + String.valueOf(index));
        if (child == null) {
          break;
        }
        children.add(child);
        index++;
      }
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  @Override
  public Variant evaluate() {
    boolean result;
    boolean value;

    // With no children, AND gives true and OR gives false.
    if (operator == LogicalOperator.gtOr) {
      result = false;
    } else {
      result = true;
    }
    for (Object conditionObj: children) {
      value = false;
      Condition condition = (Condition)conditionObj;
      try {
        value = condition.evaluate().getBool();
      } catch (VariantException e) {
        // A child whose result cannot be converted counts as false.
        value = false;
      }

      switch (operator) {
        case gtAnd:
          if (result && value) {
            result = true;
          } else {
            result = false;
          }
          if (!result) {
            return new Variant(result);
          }
          break;
        case gtOr:
          if (!result && !value) {
            result = false;
          } else {
            result = true;
          }
          if (result) {
            return new Variant(result);
          }
          break;
        default:
          break;
      }
    }
    return new Variant(result);
  }
}
