/*
 * Answers the Android process id of this process as an int.
 */
package com.welvitro.testing;

public class GetProcessId extends ObjAnswerTask {
	
	@Override
	protected void execute() {
		answer.respond(android.os.Process.myPid(), int.class.getName());
		signal.finish();
	}

}
