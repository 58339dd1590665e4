/*
 * On the main thread, sets the field from the converted value and reads it back. It answers with
 * that value under the field's declared type name, then releases the owner's latch.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;

class SetFieldRunnable implements Runnable {
    final SetFieldValTask owner;
    final Field field;
    final Object target;
    final Object[] args;

    SetFieldRunnable(SetFieldValTask owner, Field field, Object target, Object[] args) {
        this.owner = owner;
        this.field = field;
        this.target = target;
        this.args = args;
    }

    @Override
    public void run() {
        try {
            field.set(target, args[0]);
            Object newValue = field.get(target);
            owner.answer.addValue(newValue, field.getType().getName());
        } catch (IllegalArgumentException e) {
            owner.answer.addIntResult(ErrorCode.TypeMismatch, 0);
        } catch (IllegalAccessException e) {
            owner.answer.addStringResult(ErrorCode.MemberNotFound, null);
        }

        owner.signal.signal();
    }
}
