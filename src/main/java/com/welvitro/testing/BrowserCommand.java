/*
 * Base for web commands, which read their request as CommandArgs.
 */
package com.welvitro.testing;

public abstract class BrowserCommand extends ObjAnswerTask {
    protected CommandArgs getArgs(){
        return (CommandArgs)request;
    }

}
