package com.welvitro.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;

import azserver.ServidorAZ;

import br.com.valridex.azcomanda.activities.AZComandaActivity;
import br.com.valridex.azcomanda.activities.ConsultaPrecoActivity;
import br.com.valridex.azcomanda.activities.R;
import br.com.valridex.azcomanda.activities.VendaClienteActivity;
import br.com.valridex.azlib.activities.AppAZLib;
import br.com.valridex.azlib.pojo.Casa;

import com.welvitro.androidagent.service.ControllerService;

import java.nio.ByteBuffer;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * Each command of CommandRunner's ctrlTasks, sent by the controller stand-in to the agent of the
 * running app (the launcher under Robolectric), a group of commands a test.
 */
public class AgentCommandsTest extends AgentTestBase {
	private static final Pattern CHILD = Pattern.compile("<child name=\"([^\"]*)\" object_uid=\"(\\d+)\" objClass=\"(\\d+)\"");

	private AZComandaActivity start() {
		AZComandaActivity activity = Robolectric.buildActivity(AZComandaActivity.class).setup().get();
		assertTrue(controller.awaitConnected(5000));
		return activity;
	}

	@Test
	public void sessionAnswersByMessageIdRefusesOtherVersionsAndChunksLongReplies() throws Exception {
		AZComandaActivity activity = start();
		assertEquals("br.com.valridex.azcomanda", controller.getApplicationName());

		int first = controller.sendCommand(command("GetApkName"));
		int second = controller.sendCommand(command("GetCurrentActivity"));
		assertEquals("<OBJ_ANSWER><0><answer><value type=\"[C\">AZComandaActivity</value></answer>", controller.awaitText(second, 10000));
		assertTrue(controller.awaitText(first, 10000).startsWith("<OBJ_ANSWER><0><answer><value type=\"[C\">"));

		int other = controller.send(("7:<OBJECT_ACTION>" + command("GetApkName")).getBytes(ControllerService.UTF16));
		assertEquals("<INCORRECT_VERSION>8", controller.awaitText(other, 10000));
		assertEquals("<INCORRECT_VERSION>8", call(command("NoSuchCommand")));
		assertTrue(call("<command name=\"GetApkName\"><target object_uid=\"x\" objClass=\"0\"/></command>")
				.startsWith("<OBJ_ANSWER><-1><answer><error code=\"" + ErrorCode.Exception.code + "\">java.lang.NumberFormatException"));

		// A text of 300000 chars is 600000 bytes of UTF-16: two messages, joined by the controller.
		Button button = (Button) activity.findViewById(R.id.bt_start1);
		button.setText(new String(new char[300000]).replace('\0', 'a'));
		assertEquals(button.getText().toString(), value(call(command("getProperty", idOf(button), 2, "string", "getText"))));
	}

	@Test
	public void getChildsListsWindowsAndChildrenUnderCacheIds() throws Exception {
		AZComandaActivity activity = start();
		String windows = call(command("GetChilds", 0, NodeType2.NT_PROCESS.ordinal()));
		List<String[]> roots = children(windows);
		View content = null;
		for (String[] root : roots) {
			assertEquals(String.valueOf(NodeType2.NT_VIEW.ordinal()), root[2]);
			View window = (View) ObjectCacheHolder.getInstance().get(Integer.parseInt(root[1]));
			if (window.getRootView() == activity.getWindow().getDecorView())
				content = window;
		}
		// A window is listed by its decor view's content.
		assertEquals(((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0), content);

		int id = ObjectCacheHolder.getInstance().lookup(content);
		List<String[]> kids = children(call(command("GetChilds", id, NodeType2.NT_VIEW.ordinal())));
		assertFalse(kids.isEmpty());
		for (String[] kid : kids)
			assertTrue(holds(content, (View) ObjectCacheHolder.getInstance().get(Integer.parseInt(kid[1]))));
		// Each node says whether its view is shown.
		View button = activity.findViewById(R.id.bt_start1);
		idOf(button);
		String buttons = call(command("GetChilds", ObjectCacheHolder.getInstance().lookup(button.getParent()), NodeType2.NT_VIEW.ordinal()));
		assertTrue(buttons.contains("<child name=\"Button\" object_uid=\"" + ObjectCacheHolder.getInstance().lookup(button)));
		assertFalse(buttons.contains("visible=\"false\""));
	}

	@Test
	public void namesAndPropertiesThroughTheProbes() throws Exception {
		AZComandaActivity activity = start();
		Button button = (Button) activity.findViewById(R.id.bt_start1);
		int id = idOf(button);

		int count = Integer.parseInt(value(call(command("getDefaultNameMappingInfo", id, 2, "string", "DefaultPropertiesCount"))));
		assertTrue(count > 0);
		assertTrue(value(call(command("getDefaultNameMappingInfo", id, 2, "string", "DefaultName"))).length() > 0);
		assertTrue(value(call(command("getDefaultNameMappingInfo", id, 2, "string", "DefaultProperty", "int", "0"))).length() > 0);
		assertTrue(call(command("getDefaultNameMappingInfo", id, 2, "string", "DefaultProperty", "int", String.valueOf(count)))
				.contains("<error code=\"" + ErrorCode.Exception.code + "\">Null Pointer</error>"));

		// Without probe entries no probe applies: the view's own method answers, and no probe id.
		assertEquals(button.getText().toString(), value(call(command("getProperty", id, 2, "string", "getText"))));
		assertEquals("true", value(call(command("GetSynteticInrfUIDS", id, 2))));

		UUID controlText = UUID.fromString("5E47A71A-CC3D-4d00-A8B1-83BE15C0DE86");
		UUID actionBar = UUID.fromString("CC5708B0-0366-4518-9B81-A7AE280ABBEE");
		controller.sendCustom(CommandDispatcher.PROBE_ENTRIES_DISPATCHER,
				probeEntries(controlText, "android.widget.TextView", actionBar, "android.support.v7.widget.Toolbar"));
		assertEquals(controlText.toString(), value(call(command("GetSynteticInrfUIDS", id, 2))));
		assertEquals(button.getText().toString(), value(call(command("getProperty", id, 2, "string", "ControlText"))));
		int toolbar = idOf(activity.findViewById(R.id.toolbar));
		assertEquals("<value type=\"int\">0</value>", firstValue(call(command("getProperty", toolbar, 2, "string", "wItemCount"))));
	}

	@Test
	public void geometryHitTestAndText() throws Exception {
		AZComandaActivity activity = start();
		Button button = (Button) activity.findViewById(R.id.bt_start2);
		int id = idOf(button);
		int[] at = new int[2];
		button.getLocationOnScreen(at);

		assertEquals(at[0] + " " + at[1] + " " + (at[0] + button.getWidth()) + " " + (at[1] + button.getHeight()),
				value(call(command("GetViewScreenRect", id, 2))));
		assertEquals("true", value(call(command("HitTest", id, 2, "int", "1", "int", "1"))));
		int away = ObjectCacheHolder.getInstance().register(new Button(activity));
		assertEquals("false", value(call(command("HitTest", away, 2, "int", "1", "int", "1"))));
		int window = ObjectCacheHolder.getInstance().lookup(((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0));
		assertEquals(String.valueOf(id), value(call(command("GetChildUnderXY", window, 2, "int", String.valueOf(at[0] + 1), "int", String.valueOf(at[1] + 1)))));
		String path = call(command("GetObjectAtPoint", "int", String.valueOf(at[0] + 1), "int", String.valueOf(at[1] + 1)));
		assertTrue(values(path).size() > 2);
		assertEquals(button.getText().toString(), value(call(command("GetGroupText", id, 2))));
		assertEquals("true", value(call(command("MakeVisible", id, 2))));
	}

	@Test
	public void touchTapAndLongPressOpenModuleScreens() throws Exception {
		ServidorAZ servidor = new ServidorAZ(Paths.get("stubs/azserver/dados.txt"));
		try {
			Casa casa = new Casa();
			casa.setLogin("supervisor");
			casa.setSenha("9999");
			casa.setIp("127.0.0.1");
			casa.setPorta(servidor.iniciar(0, true));
			((AppAZLib) RuntimeEnvironment.getApplication()).getDatabaseHelper().inserirCasas(casa);
			ActivityController<AZComandaActivity> launcher = Robolectric.buildActivity(AZComandaActivity.class).setup();
			assertTrue(controller.awaitConnected(5000));

			// Touch answers once the screen it opens is shown (or after its wait runs out).
			ActivityController<ConsultaPrecoActivity> consulta = open(launcher, R.id.bt_start2, "-1", ConsultaPrecoActivity.class);
			// The screen's own alert is a window of its own on top: the touch reaches its button.
			consulta.get().findViewById(R.id.bt_1).performClick();
			consulta.get().findViewById(R.id.bt_confirma).performClick();
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("true", value(call(command("Touch", idOf(alert.getButton(AlertDialog.BUTTON_NEUTRAL)), 2, "int", "0"))));
			assertFalse(alert.isShowing());
			consulta.pause().stop().destroy();
			// With no screen in front, a touch is answered with an error rather than never.
			assertTrue(call(command("Touch", idOf(launcher.get().findViewById(R.id.toolbar)), 2, "int", "0")).contains("Null Pointer"));
			launcher.resume();
			open(launcher, R.id.bt_start1, "0", VendaClienteActivity.class);
		} finally {
			servidor.parar();
		}
	}

	@Test
	public void actsOnViewsDatePickerWaitsAndRestart() throws Exception {
		AZComandaActivity activity = start();
		final View button6 = activity.findViewById(R.id.bt_start6);
		final int[] touches = new int[1];
		button6.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, android.view.MotionEvent event) {
				touches[0]++;
				return true;
			}
		});
		assertEquals("true", value(call(command("DragView", idOf(button6), 2, "int", "10", "int", "10", "int", "50", "int", "0", "int", "200"))));
		assertEquals(4, touches[0]);
		InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		input.showSoftInput(button6, 0);
		assertEquals("true", value(call(command("HideKeyboard", idOf(button6), 2))));
		assertFalse(shadowOf(input).isSoftInputVisible());

		int waiter = Integer.parseInt(value(call(command("eventControl", "string", "new", "string", "wait_control", "int", "1000", "string", "Aguardando*"))));
		assertEquals("0", value(call(command("eventControl", "string", "check", "int", String.valueOf(waiter)))));
		new AlertDialog.Builder(activity).setMessage("Aguardando o servidor").show();
		long end = System.currentTimeMillis() + 5000;
		while (!"1".equals(value(call(command("eventControl", "string", "check", "int", String.valueOf(waiter))))))
			assertTrue(System.currentTimeMillis() < end);
		assertEquals("1", value(call(command("eventControl", "string", "remove", "int", String.valueOf(waiter)))));

		DatePickerDialog dialog = new DatePickerDialog(activity, null, 2026, 4, 17);
		dialog.show();
		int picker = idOf(dialog.getDatePicker());
		assertEquals(List.of("31", "11", "2100"), values(call(command("GetCalendarDate", picker, 2, "int", "1", "int", "0"))));
		dialog.dismiss();

		WebView web = new WebView(activity);
		activity.addContentView(web, new ViewGroup.LayoutParams(100, 100));
		int webId = ObjectCacheHolder.getInstance().register(web);
		assertEquals("true", value(call(command("LoadUrlTask", webId, 2, "string", "about:blank"))));
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());

		// The restart answers, then schedules the launcher and ends the process (here Robolectric's).
		assertEquals("true", value(call(command("RestartProcess", "string", "0"))));
		end = System.currentTimeMillis() + 5000;
		while (!ShadowProcess.wasKilled(Process.myPid()))
			assertTrue(System.currentTimeMillis() < end);
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
	}

	@Test
	public void reflectionOnTheAppsObjects() throws Exception {
		AZComandaActivity activity = start();
		Button button = (Button) activity.findViewById(R.id.bt_start1);
		int id = idOf(button);

		int act = uid(call(command("InvokeMethod", id, 2, "string", "getContext")));
		assertEquals(activity, ObjectCacheHolder.getInstance().get(act));
		assertEquals(id, uid(call(command("GetFields", act, 7, "string", "btTelaVendasclie"))));
		assertTrue(call(command("GetFields", act, 7, "string", "noSuchField")).contains("<error code=\"" + ErrorCode.MemberNotFound.code + "\""));

		// A mismatch on the first parameter is refused, and the method is not called.
		button.setContentDescription("Vendas");
		assertTrue(call(command("InvokeMethod", id, 2, "string", "setContentDescription", "int", "5"))
				.contains("<error code=\"" + ErrorCode.TypeMismatch.code + "\">0<"));
		assertEquals("Vendas", button.getContentDescription());
		assertEquals("<value type=\"void\" null=\"true\" />", firstValue(call(command("InvokeMethod", id, 2, "string", "requestLayout"))));
		// The name picks the first overload in MethodOrderComparator's order, setText(int); setText_2 is setText(CharSequence).
		call(command("InvokeMethod", id, 2, "string", "setText_2", "string", "Vendas"));
		assertEquals("Vendas", button.getText().toString());

		assertFalse(activity.getIsFecharErro());
		assertTrue(call(command("SetFieldVal", act, 7, "string", "fecharErro", "boolean", "true")).contains(">true</value>"));
		assertTrue(activity.getIsFecharErro());
		assertTrue(call(command("SetFieldVal", act, 7, "string", "fecharErro", "int", "1")).contains("<error code=\"" + ErrorCode.TypeMismatch.code + "\">"));

		String member = call(command("CheckMemberExists", "string", "android.widget.TextView", "string", "setText"));
		assertTrue(member.contains("<value type=\"boolean\">true</value>"));
		assertEquals("android.widget.TextView/android.view.View/java.lang.Object/", value(call(command("TypeHierarhy", "string", "android.widget.Button"))));
		String type = call(command("GetTypeInfo", "string", "android.widget.Button"));
		assertTrue(type.startsWith("<OBJ_ANSWER><0><class superclass=\"android.widget.TextView\" name=\"android.widget.Button\">"));
		assertTrue(type.contains("<method name=\"getAccessibilityClassName\" type=\"java.lang.CharSequence\">"));

		int array = uid(call(command("InvokeMethod", id, 2, "string", "getDrawableState")));
		int length = button.getDrawableState().length;
		assertEquals(String.valueOf(length), value(call(command("GetArrayLength", array, 7))));
		assertEquals("true", value(call(command("SetArrayElement", array, 7, "int", "0", "int", "77"))));
		assertEquals("77", value(call(command("GetArrayElements", array, 7, "int", "0"))));
		assertEquals(length, values(call(command("GetArrayElements", array, 7))).size());

		assertTrue(call(command("getObjTypes", "string", "ctrl")).contains("Button"));
		assertEquals("true", value(call(command("InvokeMethod", array, 7, "string", "__DestroyDispatchObject"))));
		assertEquals(null, ObjectCacheHolder.getInstance().get(array));
	}

	@Test
	public void processInformation() throws Exception {
		start();
		assertEquals("AZComandaActivity", value(call(command("GetCurrentActivity"))));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), value(call(command("GetApkName"))));
		long time = Long.parseLong(value(call(command("GetSystemTime"))));
		// The time of the device's zone, without daylight saving.
		assertTrue(Math.abs(time - System.currentTimeMillis() - TimeZone.getDefault().getRawOffset()) < 60000);
		assertEquals(String.valueOf(Process.myPid()), value(call(command("GetNativeProcessId"))));
		assertEquals(String.valueOf(ObjectCacheHolder.getInstance().count()), value(call(command("GetApplicationId"))));
	}

	/** Touches a button of the launcher, and shows the screen it starts, as the system would. */
	private <T extends Activity> ActivityController<T> open(ActivityController<AZComandaActivity> launcher, int button, String hold,
			Class<T> screen) throws Exception {
		int touch = controller.sendCommand(command("Touch", idOf(launcher.get().findViewById(button)), 2, "int", hold));
		long end = System.currentTimeMillis() + 5000;
		while (shadowOf(launcher.get()).peekNextStartedActivity() == null) {
			assertTrue(System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		Intent intent = shadowOf(launcher.get()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		launcher.pause();
		ActivityController<T> opened = Robolectric.buildActivity(screen, intent).setup();
		assertEquals("true", value(controller.awaitText(touch, 10000)));
		assertEquals(screen.getSimpleName(), value(call(command("GetCurrentActivity"))));
		return opened;
	}

	/** The cache id of a view, as the controller finds it: from the windows down the tree of GetChilds. */
	private int idOf(View view) throws Exception {
		List<String[]> nodes = children(call(command("GetChilds", 0, NodeType2.NT_PROCESS.ordinal())));
		for (int i = nodes.size() - 1; i >= 0; i--) {
			int id = Integer.parseInt(nodes.get(i)[1]);
			View node = (View) ObjectCacheHolder.getInstance().get(id);
			if (node == view)
				return id;
			if (holds(node, view)) {
				nodes = children(call(command("GetChilds", id, NodeType2.NT_VIEW.ordinal())));
				i = nodes.size();
			}
		}
		throw new AssertionError("No window holds " + view);
	}

	private static boolean holds(View window, View view) {
		for (Object v = view; v instanceof View; v = ((View) v).getParent())
			if (v == window)
				return true;
		return false;
	}

	private static List<String[]> children(String xml) {
		List<String[]> list = new ArrayList<String[]>();
		Matcher m = CHILD.matcher(xml);
		while (m.find())
			list.add(new String[] { m.group(1), m.group(2), m.group(3) });
		return list;
	}

	private static List<String> values(String reply) {
		List<String> list = new ArrayList<String>();
		Matcher m = Pattern.compile("<value type=\"[^\"]*\">([^<]*)</value>").matcher(reply);
		while (m.find())
			list.add(unescape(m.group(1)));
		return list;
	}

	/** The text of an XML element: the serializer writes characters past ASCII as references. */
	private static String unescape(String text) {
		Matcher m = Pattern.compile("&#(\\d+);").matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find())
			m.appendReplacement(out, String.valueOf((char) Integer.parseInt(m.group(1))));
		m.appendTail(out);
		return out.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
	}

	private static String value(String reply) {
		List<String> list = values(reply);
		assertEquals(reply, 1, list.size());
		return list.get(0);
	}

	private static String firstValue(String reply) {
		Matcher m = Pattern.compile("<value[^>]*(/>|>[^<]*</value>)").matcher(reply);
		assertTrue(reply, m.find());
		return m.group();
	}

	private static int uid(String reply) {
		Matcher m = Pattern.compile("object_uid=\"(\\d+)\"").matcher(reply);
		assertTrue(reply, m.find());
		return Integer.parseInt(m.group(1));
	}

	/** Probe entries as ProbeDataReader reads them: uuid, one class each, touched; and a last byte. */
	private static byte[] probeEntries(Object... probes) {
		ByteBuffer out = ByteBuffer.allocate(2000);
		for (int i = 0; i < probes.length; i += 2) {
			UUID id = (UUID) probes[i];
			String cls = (String) probes[i + 1];
			out.putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).putInt(1).put((byte) 1);
			out.order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(cls.length()).order(java.nio.ByteOrder.BIG_ENDIAN);
			out.put(cls.getBytes(ControllerService.UTF16)).put((byte) 1);
		}
		out.put((byte) 0);
		byte[] bytes = new byte[out.position()];
		out.flip();
		out.get(bytes);
		return bytes;
	}
}
