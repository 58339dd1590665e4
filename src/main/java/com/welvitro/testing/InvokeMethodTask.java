/*
 * Calls a named method on a cached object. execute reads the name, resolves and converts the
 * arguments, and picks a Method with findMethod. It then posts a MethodInvoker to the main thread,
 * which writes the answer and releases the latch that TaskBase.run waits on. Each early error
 * answers and signals here instead.
 */
package com.welvitro.testing;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class InvokeMethodTask extends ObjAnswerTask {
    
    /**
     * Set by execute before findMethod, which reads it. Because the instance is reused, it holds
     * the latest request's name.
     */
    private String methodName;
    
    /**
     * Looks up members by exact name across the class hierarchy. The first match is used only when
     * it has no fields; its overloads are sorted with MethodOrderComparator and the first one is
     * taken. Failing that, a name that parses as an indexed name is looked up by its base name,
     * and the method at that index is returned.
     */
    protected Method findMethod(Class clazz) {
        
        Method member = null;
        ArrayList<ClassMembers> matches = new ArrayList<ClassMembers>();
        ArrayList<Class> classChain = ReflectionLookup.getClassHierarchy(clazz);
        
        ReflectionLookup.collectMatchingMembers(methodName, matches, classChain);
        
        if (matches.size() > 0) {
            ClassMembers match = matches.get(0);
            
            if (match.fields.length == 0) {
                
                if (match.methods.length > 1) {
                    Method ms[] = match.methods;
                    Arrays.sort(ms, new MethodOrderComparator());
                }
                
                member = match.methods[0];
            }
        } 
        
        
        if (member == null) {
            IndexedName indexedName = ReflectionLookup.parseIndexedName(methodName);
            if (indexedName != null) {
                ReflectionLookup.collectMatchingMembers(indexedName.name, matches, classChain);
                if (matches.size() > 0) {
                    MemberMatch mMatch =  ReflectionLookup.findMemberByIndex(matches, indexedName.index);
                    if (mMatch.method != null) {
                        return mMatch.method;
                    }
                }
            }
            
        } 
        
        return member;
    }
    
    @Override
    protected void execute() {
        ObjectCacheHolder derefer = ObjectCacheHolder.getInstance();
        Object obj = derefer.getObject(request.kind);
        
        if (obj ==null) {
            setNullError();
            signal.signal();
            return;
        }
        
        
        methodName =  (String) request.types.get(0);
        
        // This reserved name releases the cached object instead of calling a method, and answers
        // true.
        if (methodName.equals("__DestroyDispatchObject")) {
            derefer.removeObject(request.kind);
            answer.addValue(true, boolean.class.getName());
            signal.signal();
            return;
        }
        
        Class clazz = obj.getClass();
        // resolveArgs parses every value, including the method name at index 0, so the call
        // arguments are the rest. Values ["setText", "hi"] give methodArgs ["hi"].
        request.resolveArgs();
        
        Object[] invokeArgs = request.args;
        Object[] methodArgs = Arrays.copyOfRange(invokeArgs, 1, invokeArgs.length);
        Object[] convertedArgs = new Object[methodArgs.length];
        
        
        Method member = findMethod(clazz);
        if (member != null) {
            int methodArgsLen = member.getParameterTypes().length;
            
            if (methodArgsLen !=  methodArgs.length) {
                answer.addStringResult(ErrorCode.InvalidParamCount, null);
                signal.signal();
                return;
            }
            
            if ( methodArgs != null && methodArgs.length > 0 ) {
                
                try {
                    int convErrorIndex;
                    try {
                        // A ConversionException is answered as TypeOverflow with the failing
                        // parameter index. A non-negative return is the index reported as
                        // TypeMismatch, and a negative one lets the call go ahead.
                        convErrorIndex = ArgumentConverter.convertArguments(member.getParameterTypes(), methodArgs, convertedArgs );
                    } catch (ConversionException e) {
                        answer.addIntResult(ErrorCode.TypeOverflow, e.paramIndex);
                        signal.signal();
                        return;
                    }
                    
                    if (convErrorIndex >= 0) {
                        answer.addIntResult(ErrorCode.TypeMismatch, convErrorIndex);
                        signal.signal();
                        return;
                    }
                    
                } catch (ArgumentCountException e1) {
                    e1.printStackTrace();
                }
                
            } 
            
            // No signal here: MethodInvoker signals after writing the answer, so the call runs on
            // the main thread while this task's thread waits.
            ServiceLocator.postToMainThread( new MethodInvoker(this, member, obj, convertedArgs));
            
        } else {
            answer.addStringResult(ErrorCode.MemberNotFound, null);
            signal.signal();
            return;
        }
    }
}
