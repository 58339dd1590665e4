/*
 * Contract for the shared context of a condition tree: it registers operator tables and operand
 * resolvers under UUID handles, creates and loads conditions from options nodes, and resolves
 * operands at evaluation time.
 */
package com.welvitro.testing;

import java.util.UUID;

public interface ExpressionContext {

  public Variant evaluateOperand(Operand operand);

  public Condition loadCondition(OptionsNode optionsNode, String name);

  public Condition createCondition(UUID uuid);

  public OperandResolver findResolver(String raw);

  public UUID registerOperatorTable(OperatorTable table);

  public UUID registerResolver(OperandResolver resolver);

  public boolean isStrictMode();

  public boolean loadRoot(OptionsNode optionsNode);

  public Condition getRootCondition();

  public OperatorTable findOperatorTable(String s);

  public void unregisterOperatorTable(UUID uuid);

  public OperatorTable getOperatorTable(UUID uuid);

  public void unregisterResolver(UUID uuid);

  public OperandResolver getResolver(UUID uuid);
}
