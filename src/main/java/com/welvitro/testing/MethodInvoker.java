/*
 * Runs the chosen method on the main thread for InvokeMethodTask. It writes the return value or an
 * error code into the owner's answer, then releases the owner's latch.
 */
package com.welvitro.testing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class MethodInvoker implements Runnable {
    
    final InvokeMethodTask owner;
    final Method method;
    final Object target;
    final Object[] args;
    
    MethodInvoker(InvokeMethodTask task, Method method, Object o, Object[] args ) {
        this.owner = task;
        this.method = method;
        this.target = o;
        this.args = args;
    }
    
    
    @Override
    public void run() {
        
        try {
            
            method.setAccessible(true);
            Object retVal = method.invoke(target, args);
            // The declared return type names the value, so a void method answers null under
            // "void".
            String retClassName = method.getReturnType().getName();
            owner.answer.addValue(retVal, retClassName);
            
        } catch ( IllegalArgumentException  e) { 
            // An argument mismatch is reported as TypeMismatch at index 0. An access failure, or
            // an exception thrown by the method itself, is reported as MemberNotFound.
            owner.answer.addIntResult(ErrorCode.TypeMismatch, 0);              
        } catch (  IllegalAccessException | InvocationTargetException e) {
            owner.answer.addStringResult(ErrorCode.MemberNotFound, null);
        }
        
        owner.signal.signal();
    }
}
