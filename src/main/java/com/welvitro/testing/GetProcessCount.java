/*
 * Answers, as an int, the count reported by the shared object cache.
 */
package com.welvitro.testing;

public class GetProcessCount extends ObjAnswerTask {
	@Override
	protected void execute() {
		ObjectCacheHolder cache = ObjectCacheHolder.getInstance();

		answer.respond(cache.count(), int.class.getName());
		signal.finish();
	}

}
