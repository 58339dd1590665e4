/*
 * Value holder for one recorded web action: the target view's index, the call arguments, the
 * method name and whether it can be replayed. toString prints only the method name and the
 * arguments.
 */
package com.welvitro.testing;

import java.util.Arrays;

/**
 * A work-in-progress part of action.
 *
 */
public class WebActionPart
{
    public final int viewIndex;

    public final Object[] callArgs;
    public final String methodName;
    public final boolean replayable;

    public WebActionPart(int code, Object[] args, String methodName, boolean replayable)
    {
        this.viewIndex = code;
        this.callArgs = args;
        this.methodName = methodName;
        this.replayable = replayable;
    }

    @Override
    public String toString()
    {
        return "RecWebActionPart [mMethodName=" + methodName + ", mCallArgs="
                + Arrays.toString(callArgs) + "]";
    }
}
