package com.welvitro.testing;

import android.view.View;

import java.util.NoSuchElementException;

/**
 * Answers the value of a named property of the top node when it matches the requested cached view.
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
        if (node == null || node.getPosition() != this.request.kind) {
            this.setNullError();
            this.signal.release();
            return;
        }

        request.resolveArgs();
        // This path returns without releasing the signal or setting an error.
        if (request.args.length <= 0) {
            // without a property name nothing is answered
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
