/*
 * Owns the registered operator tables and operand resolvers, builds condition trees from options
 * nodes and evaluates operands. Conditions are created by reflection from a fixed UUID-to-class
 * map and receive this context, so loading the root recursively calls back into loadCondition for
 * nested parts. Lookups by name or raw text return the first match in registration order.
 */
package com.welvitro.testing;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class DefaultExpressionContext implements ExpressionContext {

  private static final String ROOT_KEY = "root";

  /**
   * Maps each condition type UUID to its class; only the three types registered below can be
   * created.
   */
  private static final Map CONDITION_TYPES;

  static {
    CONDITION_TYPES = new HashMap();
    CONDITION_TYPES.put(UUID.fromString("A551EEC8-F462-4D3B-9700-0A1765620D88"), ValueCondition.class);
    CONDITION_TYPES.put(UUID.fromString("4547887D-0C2D-4467-BFE3-A145353040F9"), BinaryCondition.class);
    CONDITION_TYPES.put(UUID.fromString("7D4B0E50-2573-416B-B124-AF528617FE74"), LogicalCondition.class);
  }


  /**
   * LinkedHashMap keeps registration order, which decides the winner when several tables or
   * resolvers match.
   */
  private Map operatorTables = new LinkedHashMap();
  private Map operandResolvers = new LinkedHashMap();
  private Condition rootCondition = null;
  private boolean strictMode = false;

  public DefaultExpressionContext() {
    this(false);
  }

  public DefaultExpressionContext(boolean strictMode) {
    this.strictMode = strictMode;
  }

  @Override
  public Variant evaluateOperand(Operand operand) {
    OperandResolver resolver = findResolver(operand.getRaw());
    if (resolver == null) {
      // Returns null, not an empty Variant, when no registered resolver accepts the raw text.
      return null;
    } else {
      return resolver.resolve(operand);
    }
  }

  @Override
  public Condition loadCondition(OptionsNode node, String name) {
    Condition condition;
    if (!node.hasProperty(name)) {
      return null;
    }
    try {
      // The property holds the type UUID as text, and braces are stripped so both "{...}" and bare
      // forms parse. The condition's own options come from the child node of the same name.
      UUID uuid = UUID.fromString(node.getProperty(name).getString().replaceAll("[{}]", ""));
      condition = createCondition(uuid);
      if (condition == null) {
        return null;
      }
      if (! condition.load(node.getChild(name))) {
        return null;
      }
    } catch (Exception e) {
      // A malformed UUID or any exception thrown while loading yields null.
      return null;
    }
    return condition;
  }

  @Override
  public Condition createCondition(UUID uuid) {
    Class type;
    Constructor constructor;
    Object object;

    if (!CONDITION_TYPES.containsKey(uuid)) {
      return null;
    }
    type = (Class) CONDITION_TYPES.get(uuid);
    try {
      // Each condition class needs a public constructor taking an ExpressionContext; any
      // reflection failure returns null.
      constructor = type.getConstructor(new Class[] { ExpressionContext.class });
      if (constructor == null) {
        return null;
      }
      object = constructor.newInstance(new Object[] { this });
      if (!(object instanceof Condition)) {
        return null;
      }
    } catch (Exception e) {
      return null;
    }
    return (Condition) object;
  }

  @Override
  public OperandResolver findResolver(String raw) {
    for (Object resolverObj: operandResolvers.values()) {
      OperandResolver resolver = (OperandResolver)resolverObj;
      if (resolver.accepts(raw)) {
        return resolver;
      }
    }
    return null;
  }

  @Override
  public UUID registerOperatorTable(OperatorTable table) {
    // The random UUID is the only handle for later lookup or removal, so callers must keep it.
    UUID id = UUID.randomUUID();
    operatorTables.put(id, table);
    return id;
  }

  @Override
  public UUID registerResolver(OperandResolver resolver) {
    UUID id = UUID.randomUUID();
    operandResolvers.put(id, resolver);
    return id;
  }

  @Override
  public boolean isStrictMode() {
    return strictMode;
  }

  @Override
  public boolean loadRoot(OptionsNode optionsNode) {
    // Reads the condition stored under "root"; on failure rootCondition becomes null, replacing
    // any earlier root.
    rootCondition = loadCondition(optionsNode, ROOT_KEY);
    return rootCondition != null;
  }

  @Override
  public Condition getRootCondition() {
    return rootCondition;
  }

  @Override
  public OperatorTable findOperatorTable(String s) {
    for (Object tableItem: operatorTables.values()) {
      OperatorTable table = (OperatorTable)tableItem;
      if (table.hasOperator(s)) {
        return table;
      }
    }
    return null;
  }

  @Override
  public void unregisterOperatorTable(UUID uuid) {
    operatorTables.remove(uuid);
  }

  @Override
  public OperatorTable getOperatorTable(UUID uuid) {
    return (OperatorTable) operatorTables.get(uuid);
  }

  @Override
  public void unregisterResolver(UUID uuid) {
    operandResolvers.remove(uuid);
  }

  @Override
  public OperandResolver getResolver(UUID uuid) {
    return (OperandResolver) operandResolvers.get(uuid);
  }
}
