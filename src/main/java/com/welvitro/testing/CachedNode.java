package com.welvitro.testing;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

/**
 * The node of one web control. Its type is the weight TreeWalker gave it, its value the unique
 * name or counter ResultCollector gave it; a parent node builds its children on first use.
 */
public class CachedNode implements TreeNode, IndexedNode, WebCtrlNode {

    private final int type;
    private final TestObject node;
    private final Object value;
    private final boolean isParent;
    private TreeNode parentNode = null;
    private TreeNode[] children = null;
    private SearchStep listener = null;
    private int cachedIndex = -1;

    public CachedNode(int weight, TestObject node, Object value, boolean isParent) {
        this.type = weight;
        this.node = node;
        this.value = value;
        this.isParent = isParent;
    }

    public TestObject getNode() {
        return node;
    }

    public void setParent(TreeNode parent) {
        parentNode = parent;
    }

    private void loadChildren() {
        if (children == null) {
            children = isParent ? PageTreeBuilder.buildFor(node) : new TreeNode[0];
            for (int i = 0; i < children.length; i++) {
                ((CachedNode) children[i]).setParent(this);
            }
        }
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public ObjectQuery withParameter(String aParam) {
        Object result = null;

        if ("Parent".equalsIgnoreCase(aParam)) {
            return parentNode;
        } else if ("ObjectType".equalsIgnoreCase(aParam)) {
            result = getName2();
        } else if ("ObjectIdentifier".equalsIgnoreCase(aParam)) {
            result = value;
        } else if ("ChildCount".equalsIgnoreCase(aParam)) {
            result = getLevel();
        } else {
            try {
                result = ServiceLocator.getObjectFinder().getValue(node, aParam, node);
            } catch (UnknownPropertyException e) {
            }
        }

        return new ViewPropertyFinder(result);
    }

    @Override
    public TreeNode withIndex(int index) {
        loadChildren();
        return children[index];
    }

    @Override
    public void setCallback(SearchStep cb) {
        listener = cb;
    }

    @Override
    public SearchStep getCallback() {
        return listener;
    }

    @Override
    public Object getResult() {
        return node;
    }

    @Override
    public int getIndex() {
        if (cachedIndex == -1) {
            ServiceLocator finder = ServiceLocator.getInstance();
            cachedIndex = finder.forRoot(node.getSession().getView().getRootView()).idForInt(node.getSid());
        }
        return cachedIndex;
    }

    @Override
    public boolean isVisible() {
        try {
            return node.isVisible();
        } catch (TimeoutException e) {
            return false;
        }
    }

    @Override
    public int getLevel() {
        loadChildren();
        return children.length;
    }

    @Override
    public TreeNode getParent() {
        return parentNode;
    }

    @Override
    public String getName2() {
        return HtmlTagNames.nameOf(type);
    }

    @Override
    public Object[] getArguments() {
        return new Object[]{value};
    }

    /**
     * The element's sid, which the web commands take as the element index.
     */
    @Override
    public int getPosition() {
        return node.getSid();
    }

    @Override
    public String[] getTags() {
        return new String[]{String.valueOf(value)};
    }

    @Override
    public ArrayList getChildren() {
        ArrayList coll = new ArrayList();
        coll.add("ObjectType");
        coll.add("ObjectIdentifier");
        return coll;
    }

    @Override
    public NodeType2 getType2() {
        return NodeType2.NT_WEBCTRL;
    }
}
