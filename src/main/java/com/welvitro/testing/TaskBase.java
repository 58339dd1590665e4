/*
 * Runs a command in two phases. prepare loads the transport, command and id and resets the latch.
 * run then calls execute and, unless handled is set, waits for the latch, wraps getResult and
 * sends it under the task id.
 */
package com.welvitro.testing;

public abstract class TaskBase implements Runnable {
	
	public void prepare(Transport sock,	Command command, int taskId) {
		signal.reset();
		handled = false;
		this.listener = sock;
		this.answer = new ResultsXmlWriter();
		this.taskId = taskId;
		this.request = command;
	}
	
	protected BooleanLatch signal = new BooleanLatch(false);
	/**
	 * If this is true when checked after execute, run sends no answer.
	 */
	protected boolean handled = false;
	
    protected ResultsXmlWriter answer;
    protected Transport listener;
    protected int taskId;
    protected Command request;
	
    protected abstract void execute(); 
    protected abstract String wrapAnswer(String result);

    protected String getResult() {
    	// A NullPointerException, for instance when no answer object exists yet, is logged with
    	// the task class and rethrown.
    	try { 
    		return answer.toXml();
    	} catch (NullPointerException e) {
    		TcLog.errorFormatted("PlayTaskBase", "Not answered task %s.", this.getClass().getName());
    		throw e;
    	}
    }
    
    protected void setNullError() {
    	answer.addStringResult(ErrorCode.Exception, "Null Pointer");
    }
    
	public final void run() {
		
		execute();
		
		if (!handled) {
			
	    	try {
				signal.await();
			} catch (InterruptedException e) {}
	    	
	        String answerXml = wrapAnswer(getResult());
		    listener.sendCommand(answerXml, taskId);
		}
	}
}
