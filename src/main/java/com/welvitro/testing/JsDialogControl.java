/*
 * Wraps one Android View from a JavaScript dialog, a button or the prompt's text field, as a leaf
 * node that answers property queries and identity and position lookups. The JsControlKind fixed at
 * construction decides its type name ("Button" or "TextBox") and its single argument ("OK",
 * "Cancel" or "Value"), which also serves as its one tag and its ObjectIdentifier. JsDialogElement
 * creates these controls and registers itself as parent through setSession. The control has no
 * child nodes, reports level 0 and returns null for any index; index and position are computed on
 * first use and cached.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.ArrayList;

public class JsDialogControl implements IndexedNode, TreeNode, HookTarget {

    private final View view;
    private final JsControlKind controlKind;
    private SearchStep context;
    private TreeNode parentControl = null;
    /**
     * -1 marks "not yet computed" for both caches, so a lookup that itself returns -1 is simply
     * repeated on the next call.
     */
    private int cachedPosition = -1;
    private int cachedIndex = -1;

    public JsDialogControl(View view, JsControlKind controlKind) {
        this.view = view;
        this.controlKind = controlKind;
    }

    @Override
    public ObjectQuery withParameter(String property) {
        // Properties the resolver finds on the real view take priority; the synthetic names below
        // apply only when it reports not found.
        PropertyResult propertyResult = ViewPropertyResolver.getViewProperty(this.view, property);
        Object value;
        if (propertyResult.found) {
            value = propertyResult.value;
        } else if (property.equalsIgnoreCase("ObjectType")) {
            value = getName2();
        } else if ("ObjectIdentifier".equalsIgnoreCase(property)) {
            // Example: a negative-button control answers "Cancel".
            value = getArguments()[0];
        } else if ("ObjectType".equalsIgnoreCase(property)) {
            value = getName2();
        } else if ("Parent".equalsIgnoreCase(property)) {
            // Returns the parent node itself rather than wrapping it, so the result is null until
            // setSession has been called.
            return getParent();
        } else if ("ChildCount".equalsIgnoreCase(property)) {
            // ChildCount reports getLevel, which is always 0 for a control.
            value = getLevel();
        } else if ("Exists".equalsIgnoreCase(property)) {
            value = true;
        } else if ("Id".equalsIgnoreCase(property)) {
            value = -1;
        } else {
            value = null;
        }
        return new ViewPropertyFinder(value);
    }

    @Override
    public TreeNode withIndex(int index) {
        // A control has no child nodes, so every index gives null.
        return null;
    }

    @Override
    public String getId() {
        // Every control whose view has the same class reports the same id.
        return view.getClass().getName();
    }

    @Override
    public void setCallback(SearchStep listener) {
        this.context = listener;
    }

    @Override
    public void setSession(TreeNode control) {
        this.parentControl = control;
    }

    @Override
    public ObjectSource getHook() {
        return null;
    }

    @Override
    public Object getResult() {
        return view;
    }

    @Override
    public int getIndex() {
        // The id comes from the service bound to this view's root view and is cached after the
        // first successful computation.
        if (cachedIndex == -1)
            cachedIndex = ServiceLocator.getInstance().forRoot(this.view.getRootView()).idForView(this.view);

        return cachedIndex;
    }

    @Override
    public boolean isVisible() {
        // Reports false whatever the state of the wrapped view.
        return false;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public TreeNode getParent() {
        return parentControl;
    }

    @Override
    public String getName2() {
        switch (controlKind) {
            case JS_CTRL_BUTTON_POSITIVE:
            case JS_CTRL_BUTTON_NEGATIVE:
                return "Button";
            case JS_CTRL_TEXTBOX_VALUE:
                return "TextBox";
            default:
                return "";
        }
    }

    @Override
    public Object[] getArguments() {
        switch (controlKind) {
            case JS_CTRL_BUTTON_POSITIVE:
                return new Object[]{"OK"};
            case JS_CTRL_BUTTON_NEGATIVE:
                return new Object[]{"Cancel"};
            case JS_CTRL_TEXTBOX_VALUE:
                return new Object[]{"Value"};
            default:
                return new Object[0];
        }
    }

    @Override
    public int getPosition() {
        // The view's existing entry in the shared cache is reused when present; only when lookup
        // gives -1 is the view registered to obtain a new position.
        if (cachedPosition == -1)
            cachedPosition = ObjectCacheHolder.getInstance().lookup(this.view);

        if (cachedPosition == -1)
            cachedPosition = ObjectCacheHolder.getInstance().register(this.view);

        return cachedPosition;
    }

    @Override
    public SearchStep getCallback() {
        return context;
    }

    @Override
    public String[] getTags() {
        // Each of the three kinds yields a one-element tag array, e.g. {"OK"} for the positive
        // button; an empty argument list gives no tags.
        Object[] args = getArguments();
        if (args.length > 0 && args[0] instanceof String) {
            String[] tags = {(String) args[0]};
            return tags;
        } else {
            return new String[0];
        }
    }

    @Override
    public ArrayList getChildren() {
        // Lists the property names this node can be identified by, not child nodes; a new list is
        // built on each call.
        ArrayList children = new ArrayList();
        children.add("ObjectType");
        children.add("ObjectIdentifier");
        return children;
    }

    @Override
    public NodeType2 getType2() {
        return NodeType2.NT_JSDialogCtrl;
    }
}
