/*
 * Represents a JavaScript alert, confirm or prompt shown as an AlertDialog, as a node whose
 * children are JsDialogControl objects for its buttons and, in a prompt, its focused text field.
 * The constructor stores the dialog, message, ObjectSource and JsDialogState, and narrows the
 * wrapped view to the child at the action bar index when ViewTreeCollector finds one. Child
 * controls are built on the first withIndex or getLevel call, and each gets this element as its
 * parent. Property queries try real view properties first, then synthetic names such as
 * Synth_Message, which carries the dialog's message. Index and position are cached on first use.
 */
package com.welvitro.testing;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class JsDialogElement implements IndexedNode, TreeNode, HookTarget {
    private final static String SYNTH_MESSAGE_PROPERTY = "Synth_Message";
    private final View view;
    /**
     * Decides both which child controls are built and the type name reported by getName2.
     */
    private JsDialogState dialogKind = null;
    private final String message;
    private TreeNode parentControl = null;
    private SearchStep context;
    /**
     * Null until ensureChildren runs; once built, the same list is reused.
     */
    private ArrayList children;
    private int cachedPosition = -1;
    private int cachedIndex = -1;
    /**
     * Returned unchanged by getHook.
     */
    private ObjectSource tree;
    private final AlertDialog dialog;

    public JsDialogElement(View view, AlertDialog dialog, ObjectSource tree, String message, JsDialogState dialogKind) {
        this.view = getChildView(view);
        this.dialog = dialog;
        this.message = message;
        this.dialogKind = dialogKind;
        this.tree = tree;
    }

    private View getChildView(View view) {
        View childView = view;
        // When an index is found the view must be a ViewGroup, since it is cast to take the child
        // at that index; -1 keeps the view as given.
        int actionBarIndex = ViewTreeCollector.findActionBarIndex(view);
        if (actionBarIndex != -1) {
            childView = ((ViewGroup) view).getChildAt(actionBarIndex);
        }
        return childView;
    }

    /**
     * Child order is fixed and is what withIndex addresses: alert gives [OK], confirm gives [OK,
     * Cancel], prompt gives [OK, Cancel, text box]. For example, withIndex(2) on a prompt returns
     * the text-box control.
     */
    private void ensureChildren() {
        if (children != null) return;
        children = new ArrayList();
        JsDialogControl jsDialogControl = null;
        switch (this.dialogKind) {
            case JS_ALERT:
                jsDialogControl = new JsDialogControl(dialog.getButton(AlertDialog.BUTTON_POSITIVE), JsControlKind.JS_CTRL_BUTTON_POSITIVE);
                break;
            case JS_PROMPT:
                jsDialogControl = new JsDialogControl(dialog.getButton(AlertDialog.BUTTON_POSITIVE), JsControlKind.JS_CTRL_BUTTON_POSITIVE);
                jsDialogControl.setSession(this);
                children.add(jsDialogControl);
                jsDialogControl = new JsDialogControl(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), JsControlKind.JS_CTRL_BUTTON_NEGATIVE);
                jsDialogControl.setSession(this);
                children.add(jsDialogControl);
                // The text box is whichever dialog view has focus when the children are first
                // built; later focus changes are not picked up because the list is built once.
                jsDialogControl = new JsDialogControl(dialog.getCurrentFocus(), JsControlKind.JS_CTRL_TEXTBOX_VALUE);
                break;
            case JS_CONFIRM:
                jsDialogControl = new JsDialogControl(dialog.getButton(AlertDialog.BUTTON_POSITIVE), JsControlKind.JS_CTRL_BUTTON_POSITIVE);
                jsDialogControl.setSession(this);
                children.add(jsDialogControl);
                jsDialogControl = new JsDialogControl(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), JsControlKind.JS_CTRL_BUTTON_NEGATIVE);
                break;
            default:
                // For any other kind the list is reset to null and nothing is added, so the
                // early-return check will retry on the next call.
                children = null;
                return;
        }
        // Shared tail: the last control created in each case is parented and appended here, which
        // places it at the end of the list.
        jsDialogControl.setSession(this);
        children.add(jsDialogControl);
    }

    @Override
    public ObjectQuery withParameter(String property) {
        PropertyResult propertyResult = ViewPropertyResolver.getViewProperty(this.view, property);
        Object value;
        if (propertyResult.found) {
            value = propertyResult.value;
        } else if ("Synth_Message".equalsIgnoreCase(property)) {
            value = this.message;
        } else if (property.equalsIgnoreCase("ObjectIdentifier")) {
            // The dialog's ObjectIdentifier is always 0, unlike its controls, which use their
            // button or text-box label.
            value = 0;
        } else if ("ObjectType".equalsIgnoreCase(property)) {
            value = getName2();
        } else if ("Parent".equalsIgnoreCase(property)) {
            // Unlike JsDialogControl, the parent is wrapped in a ViewPropertyFinder like any other
            // value.
            value = getParent();
        } else if ("ChildCount".equalsIgnoreCase(property)) {
            // ChildCount is the number of child controls, e.g. 2 for a confirm dialog.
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
        ensureChildren();
        // An index outside the list makes ArrayList.get throw IndexOutOfBoundsException.
        return (TreeNode) children.get(index);
    }

    @Override
    public String getId() {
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
        return tree;
    }

    @Override
    public Object getResult() {
        return view;
    }

    @Override
    public int getIndex() {
        if (cachedIndex == -1)
            cachedIndex = ServiceLocator.getInstance().forRoot(this.view.getRootView()).idForView(this.view);

        return cachedIndex;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public int getLevel() {
        // Returns the number of child controls, not a depth.
        ensureChildren();
        return children.size();
    }

    @Override
    public TreeNode getParent() {
        return parentControl;
    }

    @Override
    public String getName2() {
        String result = "";
        // Any kind other than the three dialog kinds leaves the name empty.
        switch (this.dialogKind) {
            case JS_ALERT:
                result = "Alert";
                break;
            case JS_PROMPT:
                result = "Prompt";
                break;
            case JS_CONFIRM:
                result = "Confirm";
                break;
        }
        return result;
    }

    @Override
    public Object[] getArguments() {
        return new Object[0];
    }

    @Override
    public int getPosition() {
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
        return new String[0];
    }

    @Override
    public ArrayList getChildren() {
        // Property names for identification, not child nodes; only ObjectType is offered here.
        ArrayList children = new ArrayList();
        children.add("ObjectType");
        return children;
    }

    @Override
    public NodeType2 getType2() {
        return NodeType2.NT_JSDIALOG;
    }
}
