/*
 * Stores one value into a cached array, on the task's own thread. The first resolved value is the
 * index and the second is the value, which is converted to the array's component type before
 * Array.set. A missing or non-array object gets the null-pointer error.
 */
package com.welvitro.testing;

import java.lang.reflect.Array;

public class SetArrayElementTask extends ObjAnswerTask {
    
    @Override
    protected void execute() {
        ObjectCacheHolder derefer = ObjectCacheHolder.getInstance();
        Object obj = derefer.getObject(request.kind);
        
        if (obj ==null || !obj.getClass().isArray()) {
            setNullError();
            signal.signal();
            return;
        }
        
        int firstDecl = -1; 
        Class elType = obj.getClass().getComponentType();
        request.resolveArgs();
        
        // Only the value is converted; for an int[] it must become an int. A failed conversion
        // answers TypeMismatch at 0.
        Object[] args = {request.args[1]};
        Object[] conversionTarget = new Object[1]; 
        Class[] classes = {elType};
        
        try { 
            firstDecl =  ArgumentConverter.convertArguments(classes, args, conversionTarget );
        } catch (ArgumentCountException e1) {
            
        } catch (ConversionException e) {
            answer.addIntResult(ErrorCode.TypeOverflow, e.paramIndex);
            signal.signal();
            return;
        }
        
        if (firstDecl >= 0) {
            answer.addIntResult(ErrorCode.TypeMismatch, 0);
        } else {
            // The index must be an Integer within the array's length; Array.set throws otherwise.
            Array.set(obj, (Integer)request.args[0], conversionTarget[0] );
            answer.addValue(true, boolean.class.getName());
        }
        
        
        signal.signal();
    }
}
