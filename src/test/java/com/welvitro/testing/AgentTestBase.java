package com.welvitro.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.welvitro.androidagent.service.ControllerService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests that drive the agent as its controller does: the controller stand-in is bound for
 * the agent's intent before the first activity resumes, so the agent says hello to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AgentTestBase {
	protected ControllerService controller;

	@Before
	public void bindController() {
		controller = Robolectric.buildService(ControllerService.class).create().get();
		Intent intent = new Intent(ControllerService.ACTION).setPackage(ControllerService.PACKAGE_NAME);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(ControllerService.PACKAGE_NAME, ControllerService.class.getName()),
				controller.onBind(intent));
	}

	/** A command of the agent's XML with no target and the given params (type, value pairs). */
	protected static String command(String name, String... params) {
		return command(name, 0, 0, params);
	}

	protected static String command(String name, int objectUid, int objClass, String... params) {
		StringBuilder xml = new StringBuilder("<command name=\"" + name + "\"><target object_uid=\"" + objectUid
				+ "\" objClass=\"" + objClass + "\"/><params>");
		for (int i = 0; i < params.length; i += 2)
			xml.append("<p order=\"" + i / 2 + "\" type=\"" + params[i] + "\" value=\"" + params[i + 1] + "\"/>");
		return xml.append("</params></command>").toString();
	}

	/** Sends a command and waits for its reply text. */
	protected String call(String commandXml) throws Exception {
		return controller.call(commandXml, 10000);
	}
}
