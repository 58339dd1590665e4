package com.welvitro.testing;

import android.view.View;

import java.util.NoSuchElementException;

/**
 * Answers the value of a named property of the top node, or of one of its controls, that matches the
 * requested cached view.
 */
public class GetNodeValue extends ObjAnswerTask {
    @Override protected void execute() {
        Object object = ObjectCacheHolder.getInstance().get(request.kind);
        if (object==null || !(object instanceof View)) {
            this.setNullError();
            this.signal.release();
            return;
        }
        WindowDialogHandler wdh = ServiceLocator.getWindowDialogHandler();
        TreeNode node = wdh.getTopNode();
        // A control of the dialog (jsDialogCtrlTasks) is one of the top node's children.
        for (int i = 0; node != null && node.getPosition() != this.request.kind && i < node.getLevel(); i++)
            if (node.withIndex(i).getPosition() == this.request.kind) node = node.withIndex(i);
        if (node == null || node.getPosition() != this.request.kind) {
            this.setNullError();
            this.signal.release();
            return;
        }

        request.resolveArgs();
        // Without a property name the answer is InvalidParamCount.
        if (request.args.length <= 0) {
            answer.addStringResult(ErrorCode.InvalidParamCount, null);
            signal.release();
            return;
        }
        String name = (String)request.types.get(0);
        Object value = null;
        try {
            // Only dialog nodes yield a value; any other node, or a missing property, answers null
            // typed as Object.
            if (node instanceof HookTarget) {
                value = node.withParameter(name).getResult();
            }
        } catch (NoSuchElementException e) {
        }
        if (value != null) {
            String valueType = TypeNames.toPrimitiveName(value.getClass().getName());
            // Strings are sent as char arrays, matching the other commands.
            if (value.getClass().equals(String.class)) {
                answer.addValue(((String)value).toCharArray(), char[].class.getName());
            } else {
                answer.addValue(value, valueType);
            }
        } else {
            answer.addValue(value, Object.class.getName());
        }
        signal.release();
    }
}
