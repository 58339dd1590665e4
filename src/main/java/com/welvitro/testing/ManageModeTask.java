/*
 * Switches mode by action number. The first request value indexes ControlAction, and the matching
 * runnable is posted to the main thread. There it changes the hook state and, for START and
 * RESUME, answers true.
 */
package com.welvitro.testing;

import java.util.HashMap;

public class ManageModeTask extends ObjAnswerTask {
    
    /**
     * Built once per instance, each holding this task, since CommandRunner reuses the same object.
     */
    Runnable startRunnable = new StartRunnable(this);
    Runnable stopRunnable = new StopRunnable(this);
    Runnable pauseRunnable = new PauseRunnable(this);
    Runnable resumeRunnable = new ResumeRunnable(this);
    
    HashMap actions = new HashMap();
    
    public ManageModeTask() {
        actions.put(ControlAction.START, this.startRunnable);
        actions.put(ControlAction.PAUSE, pauseRunnable);
        actions.put(ControlAction.RESUME, resumeRunnable);
        actions.put(ControlAction.STOP, stopRunnable);
    }
    
    
    @Override
    protected void execute() {
        
        String ac = (String)request.types.get(0);
        // "0" picks START and "3" picks STOP. A non-numeric value, or one outside 0 to 3, throws
        // before anything is posted.
        ControlAction code = ControlAction.values()[Integer.parseInt(ac)] ;
        
        Runnable action = (Runnable)actions.get(code);
        // STOP and PAUSE are answered later, by the recording sent under this task's id.
        handled = code == ControlAction.STOP || code == ControlAction.PAUSE;
        if (action != null) {
            ServiceLocator.postToMainThread(action );
        } else {
            answer.addStringResult(ErrorCode.Exception, "");
            signal.signal();
        }
    } 
}
