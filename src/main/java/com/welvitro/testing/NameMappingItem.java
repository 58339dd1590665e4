/*
 * Holds one node of a name mapping tree: a name, a UUID, ordered properties, ordered children,
 * numeric rank, state, mode and required values, and an optional raw condition block. readItem
 * builds a whole tree from a buffer depth-first. apply decides whether the item matches a live
 * TreeNode. addChild and findEquivalent keep the names of newly created siblings distinct. Each
 * map is paired with a Vector that fixes order, so index-based getters follow insertion order
 * while iteration over map values does not.
 */
package com.welvitro.testing;

import android.util.Pair;

import java.nio.BufferOverflowException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameMappingItem {
    /**
     * Keyed by property name. propertyNames holds the same keys in insertion order, and
     * putProperty keeps the two in step.
     */
    private HashMap properties = new HashMap();
    private Vector propertyNames = new Vector();
    /**
     * Keyed by child UUID. childIds gives the insertion order used by getChild and getChildCount.
     */
    private HashMap children = new HashMap();
    private Vector childIds = new Vector();
    private int rank = 0;
    private int state = 0;
    /**
     * Serialized options for a condition, parsed by apply when state is 1.
     */
    private byte[] data = null;
    private int mode = 0;
    private int required = 0;
    private UUID id;
    private String name;
    private NameMappingItem parent = null;
    /**
     * True for items created at run time; addChild renames only these when an equivalent sibling
     * exists.
     */
    private boolean fresh = false;
    /**
     * Registered as a resolver in the condition context that apply builds.
     */
    private OperandResolver project;

    public NameMappingItem(OperandResolver project, NameMappingItem parent, UUID id, String name, int rank, int state, int mode, int required, boolean fresh) {
        this.project = project;
        this.id = id;
        this.name = name;
        this.rank = rank;
        this.state = state;
        this.mode = mode;
        this.required = required;
        this.parent = parent;
        this.fresh = fresh;
    }

    /**
     * Reads fields in a fixed order: UUID, mode, required, name, rank, state. Then comes either a
     * length-prefixed byte block (nonzero state) or a count-prefixed list of name/variant pairs.
     * Last is a child count followed by that many items, read recursively. Items read here are not
     * new, so addChild keeps their stored names.
     */
    static NameMappingItem readItem(OperandResolver project, BinaryBuffer reader, NameMappingItem parent) {
        UUID id = reader.readUuid();
        int mode = reader.readInt();
        int required = reader.readInt();
        String itemName = reader.readString();
        int rank = reader.readInt();
        int state = reader.readInt();
        NameMappingItem result = new NameMappingItem(project, parent, id, itemName, rank, state, mode, required, false);
        TcLog.debugFormatted("NameMappingItem", "NameMapping item: {name:'%s' id:'%s'}.", itemName, id.toString());
        byte[] data = null;
        // items in a non-simple state carry raw condition data instead of properties
        if (state != 0) {
            int dataSize = reader.readInt();
            data = reader.readBytes(dataSize);
        } else {
            int propCount = reader.readInt();
            for (int i = 0; i < propCount; ++i) {
                String name = reader.readString();
                Variant value = reader.readVariant();
                try {
                    TcLog.debugFormatted("NameMappingItem", "NameMapping item property: {name:'%s' value:'%s'}.", name, value.getString());
                } catch (VariantException ex) {
                    // A value that cannot be read as a string is logged as empty, and the property
                    // is still stored.
                    TcLog.debugFormatted("NameMappingItem", "NameMapping item property: {name:'%s' value:''}.", name);
                }
                result.putProperty(name, value);
            }
        }
        result.setData(data);
        int childCount = reader.readInt();
        for (int i = 0; i < childCount; ++i) {
            NameMappingItem readChild = readItem(project, reader, result);

            if (readChild != null) {
                result.addChild(readChild);
            }
        }
        return result;
    }

    /**
     * Increments the trailing digits of a name, or appends "1" when there are none. The reluctant
     * ".*?" leaves all the trailing digits to the group, so "item19" becomes "item20".
     */
    private static String nextName(String str) {
        Pattern pattern = Pattern.compile(".*?([0-9]+)$");
        Matcher m = pattern.matcher(str);

        if (m.find()) {
            int incremented;
            String num, prefix;

            // Leading zeros are lost, so "item007" becomes "item8". A digit run too long for an
            // int fails to parse, and the name just gets "1" appended.
            try {
                num = m.group(1);
                incremented = Integer.parseInt(num);
            } catch (Exception ex) {
                return str + "1";
            }

            // lastIndexOf finds the trailing run even when the same digits occur earlier: "a1b1"
            // gives prefix "a1b" and result "a1b2".
            prefix = str.substring(0, str.lastIndexOf(num));

            return prefix + Integer.valueOf(++incremented).toString();
        } else {
            return str + "1";
        }
    }

    /**
     * An out-of-range index gives null rather than throwing.
     */
    public NameMappingItem getChild(int index) {
        try {
            return (NameMappingItem) children.get(childIds.get(index));
        } catch (ArrayIndexOutOfBoundsException ex) {
            return null;
        }
    }

    /**
     * Searches direct children first, then each child's subtree depth-first in childIds order. The
     * item's own id is never matched, so looking up the root's id from the root yields null.
     */
    public NameMappingItem findChild(UUID id) {
        if (childIds.indexOf(id) >= 0) {
            return (NameMappingItem) children.get(id);
        }

        for (int i = 0; i < childIds.size(); ++i) {
            NameMappingItem item = getChild(i);
            NameMappingItem result = item.findChild(id);

            if (result != null) {
                return result;
            }
        }

        return null;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Adds only direct children with a nonzero rank, in HashMap order rather than insertion order.
     */
    public void collectChildren(List collection) {
        for (Object obj : children.values()) {
            NameMappingItem item = (NameMappingItem) obj;

            if (item.getRank() != 0) {
                collection.add(obj);
            }
        }
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isNew() {
        return fresh;
    }

    /**
     * Every property stored on this item must be present in viewProperties and compare equal.
     * Extra entries in viewProperties are ignored, and an item with no properties matches any map.
     */
    public boolean matchesProperties(LinkedHashMap viewProperties) {
        for (Object n : propertyNames) {
            Variant viewValue = (Variant) viewProperties.get((String) n);
            if (viewValue == null || !matchesProperty((String) n, viewValue)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A name this item does not hold never matches.
     */
    public boolean matchesProperty(String name, Variant value) {
        Variant v = (Variant) properties.get(name);

        if (v == null) {
            return false;
        }

        return value.compareValue(v, false) == CompareResult.CR_EQUAL;
    }

    /**
     * Compares property names only, not values. putProperty keeps names unique, so equal counts
     * plus containment mean the two name sets are identical.
     */
    public boolean matches(NameMappingItem otherItem) {
        if (this.getPropertyCount() != otherItem.getPropertyCount()) {
            return false;
        }

        Vector otherPropNames = otherItem.propertyNames;

        return this.propertyNames.containsAll(otherPropNames);
    }

    /**
     * State 1 evaluates the stored condition block against the node, and any other state defers to
     * the evaluator. A failure to parse, load or evaluate, or a result that is not a readable
     * boolean, counts as no match.
     */
    public boolean apply(TreeNode node, boolean isExisting, ExpressionEvaluator evaluator) {
        if (this.state == 1) {
            OptionsNode contextNode = OptionsParser.parse(this.getData());

            if (contextNode == null) {
                return false;
            }

            // Resolvers for the node, for constants and for the project are registered before the
            // condition is loaded, so loadRoot can bind its operands.
            DefaultExpressionContext context = new DefaultExpressionContext();

            context.registerOperatorTable(new DefaultOperatorTable());
            context.registerResolver(new DisplayValueResolver(node));
            context.registerResolver(new ConstantResolver());
            context.registerResolver(this.project);

            if (!context.loadRoot(contextNode)) {
                return false;
            }

            Condition cond = context.getRootCondition();

            if (cond == null) {
                return false;
            }

            Variant result = cond.evaluate();
            boolean applied = false;

            try {
                applied = result.getBool();
            } catch (VariantException ex) {
                applied = false;
            }

            if (!applied) {
                return false;
            }
        } else {
            if (!evaluator.matches(this, node, isExisting)) {
                return false;
            }
        }

        // With a nonzero mode, each child whose required value is nonzero must itself apply to at
        // least one of node.withIndex(i) for i below node.getLevel(). If any required child
        // matches none, the whole item fails. Children with required 0 are not checked.
        if (getMode() != 0) {
            for (Object obj : children.values()) {
                NameMappingItem child = (NameMappingItem) obj;

                if (child.getRequired() == 0) {
                    continue;
                }

                boolean childFound = false;
                int nodeLevel = node.getLevel();

                for (int i = 0; i < nodeLevel; ++i) {
                    if (child.apply(node.withIndex(i), isExisting, evaluator)) {
                        childFound = true;
                        break;
                    }
                }


                if (!childFound) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Keeps both collections in step. Putting a name that is already present replaces its value
     * and keeps its position.
     */
    public void putProperty(String name, Variant value) {
        properties.put(name, value);
        if (!propertyNames.contains(name)) propertyNames.add(name);
    }

    public NameMappingItem getParent() {
        return parent;
    }

    /**
     * A new item is renamed until no sibling has both the same name and the same property names.
     * Example: adding "btn" beside an equivalent "btn" makes it "btn1", and if an equivalent
     * "btn1" also exists it becomes "btn2".
     */
    public void addChild(NameMappingItem item) {
        UUID id = item.getId();

        if (item.isNew()) {
            for (; ; ) {
                NameMappingItem foundItem = findEquivalent(item);

                if (foundItem == null) {
                    break;
                }

                item.setName(nextName(foundItem.getName()));
            }
        }

        children.put(id, item);
        childIds.add(id);
    }

    /**
     * Returns null for an out-of-range index.
     */
    public Pair getPropertyPair(int index) {
        try {
            String name = (String) propertyNames.get(index);
            Variant value = (Variant) properties.get(name);

            return new Pair(name, value);
        } catch (ArrayIndexOutOfBoundsException ex) {
            return null;
        }
    }

    /**
     * Returns the first direct child, in HashMap order, that has the same name and the same set of
     * property names, or null.
     */
    public NameMappingItem findEquivalent(NameMappingItem item) {
        String name = item.getName();

        for (Object child : children.values()) {
            NameMappingItem childItem = (NameMappingItem) child;

            if (childItem.getName().equals(name)) {
                if (childItem.matches(item)) {
                    return childItem;
                }
            }
        }

        return null;
    }

    public UUID getId() {
        return id;
    }

    /**
     * Throws for an out-of-range index, unlike getPropertyPair.
     */
    public String getPropertyName(int index) {
        return (String) propertyNames.get(index);
    }

    public Variant getPropertyValue(int index) {
        return (Variant) properties.get(propertyNames.get(index));
    }

    public int getChildCount() {
        return childIds.size();
    }

    /**
     * Empty when mode is 0, matching apply, which checks required children only under a nonzero
     * mode.
     */
    public List getRequiredChildren() {
        List result = new LinkedList();

        if (getMode() != 0) {
            for (Object obj : children.values()) {
                if (((NameMappingItem) obj).getRequired() != 0) {
                    result.add((NameMappingItem) obj);
                }
            }
        }

        return result;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public int getRank() {
        return rank;
    }

    public int getState() {
        return state;
    }

    public byte[] getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }

    public int getRequired() {
        return required;
    }

    /**
     * Lists children in insertion order.
     */
    public List getChildList() {
        List result = new ArrayList();

        for (int j = 0; j < getChildCount(); ++j) {
            result.add(getChild(j));
        }

        return result;
    }

    /**
     * Writes the UUID, the name, the property count and the name/variant pairs in propertyNames
     * order. Mode, required, rank, state, data and children are not written. A
     * BufferOverflowException returns false, and part of the item may already be in the buffer.
     */
    public boolean save(BinaryBuffer buffer) {
        try {
            TcLog.debugFormatted("NameMappingItem", "Saving item to patch: %s.", id.toString());

            buffer.writeUuid(id);
            buffer.writeString(name);
            buffer.writeInt(properties.size());

            for (String key : (Vector<String>) propertyNames) {
                Variant value = (Variant) properties.get(key);

                buffer.writeString(key);
                buffer.writeVariant(value);
            }

            return true;
        } catch (BufferOverflowException ex) {
            return false;
        }
    }

    /**
     * Properties appear in HashMap order, and a value unreadable as a string prints as "<empty>".
     */
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();

        str.append("NameMappingItem:{");
        str.append("Name: ").append(name);
        str.append(" Id: ").append(id.toString());
        str.append(" Props: {");

        Set<String> propKeys = properties.keySet();

        for (String k : propKeys) {
            str.append(k).append("=");

            try {
                str.append(((Variant) properties.get(k)).getString());
            } catch (VariantException ex) {
                str.append("<empty>");
            }

            str.append(" ");
        }

        return str.append("}").append("}").toString();
    }
}
