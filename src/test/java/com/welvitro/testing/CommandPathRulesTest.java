package com.welvitro.testing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the command path rests on: the command XML, parameter conversion, the choice of task,
 * the object cache, reply chunking and probe matching.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandPathRulesTest {

	@Test
	public void commandXmlIsReadIntoACommand() throws Exception {
		CommandParser parser = new CommandParser();
		Command c = parser.parse("<command name=\"Touch\"><target object_uid=\"23\" objClass=\"2\"/><params>"
				+ "<p order=\"1\" type=\"int\" value=\"5\"/><q order=\"0\" type=\"string\" value=\"a\"/></params></command>");
		assertEquals("Touch", c.name);
		assertEquals(23, c.kind);
		assertSame(NodeType2.NT_VIEW, c.category);
		assertEquals(Arrays.asList("string", "int"), c.typeNames);
		assertEquals(Arrays.asList("a", "5"), c.types);

		Command service = parser.parse("<command name=\"GetApkName\"><params/></command>");
		assertSame(NodeType2.NT_SERVICE, service.category);
		assertEquals(-1, service.kind);

		// A web control's first two params are the WebView's id and the control's.
		CommandArgs web = (CommandArgs) parser.parse("<command name=\"getProperty\"><target object_uid=\"42\" objClass=\"4\"/><params>"
				+ "<p order=\"0\" type=\"int\" value=\"17\"/><p order=\"1\" type=\"int\" value=\"3\"/><p order=\"2\" type=\"string\" value=\"innerText\"/>"
				+ "</params></command>");
		assertEquals(17, web.getElementId());
		assertEquals(3, web.getWebCtrlId());
		assertEquals(42, web.getElementIndex());
		assertEquals(Arrays.asList("innerText"), web.types);

		String[] bad = { "<command name=\"a\"><target object_uid=\"x\" objClass=\"2\"/></command>",
				"<command name=\"a\"><target object_uid=\"1\" objClass=\"9\"/></command>",
				"<command name=\"a\"><params><p type=\"int\" value=\"1\"/></params></command>", "<command name=\"a\"" };
		for (String xml : bad) {
			try {
				parser.parse(xml);
				fail(xml);
			} catch (Exception expected) {
			}
		}
	}

	@Test
	public void paramsAreResolvedAndConvertedToTheMembersTypes() throws Exception {
		Button button = new Button(RuntimeEnvironment.getApplication());
		int id = ObjectCacheHolder.getInstance().register(button);
		Command c = new Command();
		c.typeNames.addAll(Arrays.asList("int", "long", "boolean", "char", "string", "object"));
		c.types.addAll(Arrays.asList(" 7", "8", "true", "xy", "text", String.valueOf(id)));
		c.resolveArgs();
		assertArrayEquals(new Object[] { 7, 8L, true, 'x', "text", button }, c.args);
		assertEquals(Button.class.getName(), c.typeNames.get(5));

		Object[] out = new Object[4];
		assertEquals(-1, ArgumentConverter.convertArguments(new Class[] { long.class, byte.class, char[].class, CharSequence.class },
				new Object[] { 7, 100L, "ab", "cd".toCharArray() }, out));
		assertEquals(7L, out[0]);
		assertEquals((byte) 100, out[1]);
		assertArrayEquals("ab".toCharArray(), (char[]) out[2]);
		assertEquals("cd", out[3]);

		// The index of the first mismatch, 0 included; a value that does not fit throws.
		assertEquals(0, ArgumentConverter.convertArguments(new Class[] { int.class }, new Object[] { "x" }, new Object[1]));
		assertEquals(1, ArgumentConverter.convertArguments(new Class[] { int.class, int.class }, new Object[] { 1, 1.5 }, new Object[2]));
		assertEquals(0, ArgumentConverter.convertArguments(new Class[] { int.class }, new Object[] { null }, new Object[1]));
		try {
			ArgumentConverter.convertArguments(new Class[] { int.class, byte.class }, new Object[] { 1, 300 }, new Object[2]);
			fail();
		} catch (ConversionException e) {
			assertEquals(1, e.paramIndex);
		}
		try {
			ArgumentConverter.convertArguments(new Class[] { int.class }, new Object[0], new Object[0]);
			fail();
		} catch (ArgumentCountException expected) {
		}
	}

	@Test
	public void eachCommandGoesToItsTableAndAnUnknownOneToTheFallback() {
		CommandRunner runner = new CommandRunner(null);
		assertTrue(runner.taskFor(command("Touch", NodeType2.NT_VIEW), 1) instanceof ClickElement);
		assertTrue(runner.taskFor(command("NoSuchCommand", NodeType2.NT_VIEW), 1) instanceof FallbackTask);
		assertTrue(runner.taskFor(command("GetChilds", NodeType2.NT_PAGE), 1) instanceof WebDumpTree);
		assertTrue(runner.taskFor(command("Touch", NodeType2.NT_PAGE), 1) instanceof FallbackTask);
		// Dialog nodes fall back to the native commands.
		assertTrue(runner.taskFor(command("GetChilds", NodeType2.NT_JSDIALOG), 1) instanceof DumpTree);
		assertTrue(runner.taskFor(command("GetViewScreenRect", NodeType2.NT_JSDIALOG), 1) instanceof GetViewBounds);
		assertTrue(runner.taskFor(command("get_JSProperty", NodeType2.NT_JSDialogCtrl), 1) instanceof GetNodeValue);
		assertTrue(runner.taskFor(command("GetViewScreenRect", NodeType2.NT_JSDialogCtrl), 1) instanceof GetViewBounds);
	}

	@Test
	public void theObjectCacheKeepsOneIdAnObjectUntilRemoved() {
		ObjectCacheHolder cache = ObjectCacheHolder.getInstance();
		String a = new String("a");
		String equalToA = new String("a");
		int id = cache.register(a);
		assertEquals(id, cache.register(a));
		// By identity: an equal object is another object.
		int other = cache.register(equalToA);
		assertTrue(other != id);
		assertSame(a, cache.get(id));
		assertEquals(-1, cache.lookup(new Object()));
		assertSame(a, cache.removeObject(id));
		assertNull(cache.get(id));
		assertEquals(-1, cache.lookup(a));
		assertTrue(cache.register(a) > other);
	}

	@Test
	public void repliesAboveOneMessageAreChunked() throws Exception {
		ServiceConnectionManager manager = new ServiceConnectionManager(null, RuntimeEnvironment.getApplication());
		manager.connected = true;
		HandlerThread thread = new HandlerThread("controller");
		thread.start();
		final LinkedBlockingQueue<Message> sent = new LinkedBlockingQueue<Message>();
		manager.getConnection().serviceMessenger = new Messenger(new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				sent.add(Message.obtain(msg));
			}
		});

		assertEquals(Arrays.asList(512000), chunks(manager, sent, 512000, 1));
		assertEquals(Arrays.asList(512000, 1), chunks(manager, sent, 512001, 2));
		assertEquals(Arrays.asList(512000, 512000), chunks(manager, sent, 1024000, 3));
		thread.quit();
	}

	/** Sends n bytes and returns the sizes of the messages, checking their numbering. */
	private static List<Integer> chunks(ServiceConnectionManager manager, LinkedBlockingQueue<Message> sent, int n, int messageId)
			throws InterruptedException {
		manager.getConnection().sendBytesMessage(new byte[n], messageId);
		List<Integer> sizes = new ArrayList<Integer>();
		Message msg;
		while ((msg = sent.poll(500, TimeUnit.MILLISECONDS)) != null) {
			assertEquals(ServiceConnectionManager.SEND_COMMAND, msg.arg1);
			assertEquals(messageId, msg.getData().getInt("message_id"));
			sizes.add(msg.getData().getByteArray("data").length);
			if (msg.getData().getBoolean("multipart")) {
				assertEquals(sizes.size(), msg.getData().getInt("chindex"));
				assertEquals((n + 511999) / 512000, msg.getData().getInt("chcount"));
			} else {
				assertTrue(n <= 512000);
			}
		}
		return sizes;
	}

	@Test
	public void probesApplyToTheClassesSentAndTheirSubclasses() throws Exception {
		ProbeManager probes = new ProbeManager();
		Button button = new Button(RuntimeEnvironment.getApplication());
		View view = new View(RuntimeEnvironment.getApplication());
		button.setText("OK");
		assertEquals(0, probes.findProbes(button).length);

		UUID controlText = UUID.fromString("5E47A71A-CC3D-4d00-A8B1-83BE15C0DE86");
		UUID actionBar = UUID.fromString("CC5708B0-0366-4518-9B81-A7AE280ABBEE");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[3]);
		entry(out, controlText, "android.widget.TextView", "no.such.Class");
		entry(out, actionBar, "android.widget.Button");
		out.write(0);
		ProbeDataReader.readEntries(bytes.toByteArray(), 3, probes);

		assertEquals(0, probes.findProbes(view).length);
		List<UUID> ids = Arrays.asList(probes.findProbeIds(button));
		assertEquals(2, ids.size());
		assertTrue(ids.contains(controlText) && ids.contains(actionBar));
		for (PropertyProbe probe : probes.findProbes(button)) {
			if (probe.getId().equals(controlText)) {
				assertTrue(probe.supports("controltext"));
				assertEquals("OK", probe.read(button, "ControlText", null));
			} else {
				// The action bar probe answers through its getProperty; a view without a menu has 0 items.
				assertTrue(probe.supports("WITEMCOUNT"));
				assertEquals(0, probe.read(button, "wItemCount", null));
				assertFalse(probe.supports("ControlText"));
			}
		}

		// PropertyFinder asks the agent's probes, then the view's own methods.
		ProbeDataReader.readEntries(bytes.toByteArray(), 3, ServiceLocator.getIdleTracker());
		assertEquals("OK", PropertyFinder.find("controlText", button, null));
		assertEquals("OK", PropertyFinder.find("getText", button, null).toString());
		try {
			PropertyFinder.find("noSuchMethod", button, null);
			fail();
		} catch (NoSuchElementException expected) {
		}

		// A new packet replaces the entries.
		bytes.reset();
		entry(out, actionBar, "android.widget.ListView");
		out.write(0);
		ProbeDataReader.readEntries(bytes.toByteArray(), 0, probes);
		assertEquals(0, probes.findProbes(button).length);
	}

	private static void entry(DataOutputStream out, UUID id, String... classes) throws Exception {
		out.writeLong(id.getMostSignificantBits());
		out.writeLong(id.getLeastSignificantBits());
		out.writeInt(classes.length);
		for (String cls : classes) {
			out.writeByte(1);
			out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(cls.length()).array());
			out.write(cls.getBytes(ServiceConnectionManager.UTF16_CHARSET));
			out.writeByte(1);
		}
	}

	private static Command command(String name, NodeType2 category) {
		Command c = new Command();
		c.name = name;
		c.category = category;
		return c;
	}
}
