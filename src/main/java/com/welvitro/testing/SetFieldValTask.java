/*
 * Sets a named field on a cached object. execute checks the argument count and the object, then
 * finds the field with FieldLookup and converts the value to the field's type. It posts a
 * SetFieldRunnable to the main thread, which answers and signals; each failure before that answers
 * here.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;

public class SetFieldValTask extends ObjAnswerTask {

    private static final String CLASS_NAME = SetFieldValTask.class.getName();

    private String propertyName;

    private Object value;

    @Override
    protected void execute() {
        Object obj;
        request.resolveArgs();

        Object[] values = request.args;

        // Exactly two values are needed, the field name and the new value, as in ["count", "5"].
        // The count is checked before the object, so a wrong count is reported even when the
        // object is missing.
        if ((values == null) || values.length != 2) {
            answer.addStringResult(ErrorCode.InvalidParamCount, null);
            signal.signal();
            return;
        }

        obj = ObjectCacheHolder.getInstance().getObject(request.kind);
        if (obj == null) {
            setNullError();
            signal.signal();
            return;
        }

        propertyName = (String) request.types.get(0);
        value = request.args[1];

        Field field = FieldLookup.findField(obj.getClass(), propertyName);

        if (field == null) {
            answer.addStringResult(ErrorCode.MemberNotFound, null);
            signal.signal();
            return;
        }

        // Lets the runnable write non-public fields.
        field.setAccessible(true);

        Object[] conversionTarget = new Object[1];
        Object[] fieldType = { value };
        Class[] classes = { field.getType() };
        int firstDecl = -1;

        try {
            firstDecl = ArgumentConverter.convertArguments(classes, fieldType, conversionTarget);
        } catch (ArgumentCountException e1) {
        } catch (ConversionException e) {
            answer.addIntResult(ErrorCode.TypeOverflow, e.paramIndex);
            signal.signal();
            return;
        }

        if (firstDecl >= 0) {
            answer.addIntResult(ErrorCode.TypeMismatch, 0);
            signal.signal(); 
            return;
        }

        ServiceLocator.postToMainThread(new SetFieldRunnable(this, field, obj, conversionTarget));
    }
}
