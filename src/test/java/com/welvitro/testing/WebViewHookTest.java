package com.welvitro.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.valridex.azcomanda.activities.AZComandaActivity;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/**
 * A WebView in a window of the running app, driven by the controller stand-in. Robolectric has no
 * JavaScript engine: the test answers each script the agent evaluates in the page, through the alert
 * its script wrapper raises, as ObjectSource.js would answer it on the page below.
 */
public class WebViewHookTest extends AgentTestBase {
	private static final String URL = "file:///android_asset/comanda.html";
	private static final Pattern SCRIPT = Pattern.compile(
			"var f=function\\(\\)\\{ return (.*)\\);\\};var r = f\\(\\); alert\\('TCCallback:(-?\\d+)' \\+ r\\)", Pattern.DOTALL);

	/** The page: each call of the script's functions and its answer; any other call answers null. */
	private final HashMap<String, String> page = new HashMap<>();
	private final ExecutorService background = Executors.newSingleThreadExecutor();
	private AZComandaActivity activity;
	private WebView webView;
	private volatile String injected;
	private volatile String finished;
	/** The last script answered. */
	private String answered;

	@After
	public void stopBackground() {
		background.shutdownNow();
	}

	private static String element(int sid, String id, String tag, int nodeType, String inputType) {
		return "{\"sid\":" + sid + ",\"id\":\"" + id + "\",\"tagName\":\"" + tag + "\",\"nodeType\":" + nodeType
				+ ",\"nodeName\":\"" + (nodeType == 3 ? "#text" : tag) + "\",\"inputType\":\"" + inputType + "\"}";
	}

	/** The launcher with a WebView added to its content, the app's own clients set on it. */
	private void openWebView() {
		activity = Robolectric.buildActivity(AZComandaActivity.class).setup().get();
		webView = new WebView(activity);
		WebViewClient appClient = new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				finished = url;
			}
		};
		WebChromeClient appChromeClient = new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
				return true;
			}
		};
		webView.setWebViewClient(appClient);
		webView.setWebChromeClient(appChromeClient);
		activity.addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.awaitConnected(5000));
	}

	/** The page: html > body > input#cliente, input[name=cliente], two buttons without a name. */
	private void loadPage() {
		page.put("__tc.doc()", "[" + element(100001, "", "HTML", 1, "") + "]");
		page.put("__tc.childNodes(100001)", "[" + element(100002, "", "BODY", 1, "") + "]");
		page.put("__tc.childNodes(100002)", "[" + element(100003, "cliente", "INPUT", 1, "text") + ","
				+ element(100004, "", "INPUT", 1, "text") + "," + element(100005, "", "BUTTON", 1, "") + ","
				+ element(100006, "", "BUTTON", 1, "") + "]");
		page.put("__tc.values(\"attr\",100004,[\"name\"])", "[\"cliente\"]");
		page.put("__tc.state(\"visible\",100003)", "true");
		page.put("__tc.node(100003)", element(100003, "cliente", "INPUT", 1, "text"));
		page.put("__tc.parent(100003)", element(100002, "", "BODY", 1, ""));
		page.put("__tc.parent(100002)", element(100001, "", "HTML", 1, ""));
	}

	/**
	 * Runs the work off the main thread and meanwhile runs the main looper and plays the page.
	 */
	private <T> T withPage(Callable<T> work) throws Exception {
		Future<T> result = background.submit(work);
		ShadowWebView shadow = shadowOf(webView);
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			try {
				return result.get(2, TimeUnit.MILLISECONDS);
			} catch (java.util.concurrent.TimeoutException notYet) {
				assertTrue("no answer in time", System.currentTimeMillis() < end);
			}
			shadowOf(Looper.getMainLooper()).idle();
			String script = shadow.getLastEvaluatedJavascript();
			if (script == null || script == answered)
				continue;
			answered = script;
			Matcher m = SCRIPT.matcher(script);
			assertTrue(script, m.find());
			String call = m.group(1) + ")";
			String answer;
			if (call.contains("window.__tc")) {
				injected = call;
				answer = "true";
			} else {
				answer = page.containsKey(call) ? page.get(call) : "null";
			}
			shadow.getWebChromeClient().onJsAlert(webView, URL, "TCCallback:" + m.group(2) + answer, new JsResult(r -> {
			}));
			shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
		}
	}

	private String callWithPage(final String commandXml) throws Exception {
		return withPage(() -> call(commandXml));
	}

	/** The object id the agent gives the WebView, found as the controller finds it: down from the windows. */
	private int webViewId() throws Exception {
		Pattern child = Pattern.compile("<child name=\"(\\w+)\" object_uid=\"(\\d+)\" objClass=\"2\" level=\"(\\d+)\"");
		java.util.ArrayDeque<String> replies = new java.util.ArrayDeque<>();
		replies.add(call(command("GetChilds", 0, 1)));
		while (!replies.isEmpty()) {
			Matcher m = child.matcher(replies.poll());
			while (m.find()) {
				int uid = Integer.parseInt(m.group(2));
				if (m.group(1).equals("WebView")) {
					assertSame(webView, ObjectCacheHolder.getInstance().get(uid));
					return uid;
				}
				if (!m.group(3).equals("0"))
					replies.add(call(command("GetChilds", uid, 2)));
			}
		}
		throw new AssertionError("the WebView is in no window");
	}

	@Test
	public void theAppsWebViewLoadsThroughTheControllerAndIsHookedToListItsPage() throws Exception {
		openWebView();
		int id = webViewId();

		assertEquals("<OBJ_ANSWER><" + id + "><answer><value type=\"boolean\">true</value></answer>",
				call(command("LoadUrlTask", id, 2, "string", URL)));
		assertEquals(URL, shadowOf(webView).getLastLoadedUrl());

		// a property of the page hooks the WebView: the app's clients wrapped, the agent's script put in the page
		assertEquals("<OBJ_ANSWER><1><answer><value type=\"[C\">" + URL + "</value></answer>",
				callWithPage(command("getProperty", 1, 3, "int", String.valueOf(id), "string", "URL")));
		assertTrue(shadowOf(webView).getWebViewClient() instanceof WebViewClientInterceptor);
		assertTrue(shadowOf(webView).getWebChromeClient() instanceof WebChromeClientInterceptor);
		assertSame(ObjectSource.forWebView(webView), ObjectSource.getTree(webView));
		assertTrue(injected, injected.contains("window.__tc = {"));
		// the injected script, run as a page runs it: a boolean property gets the boolean its string names
		org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
		try {
			js.setOptimizationLevel(-1);
			Object set = js.evaluateString(js.initStandardObjects(), "var window = this, box = { nodeType: 1, tagName: 'INPUT',"
					+ " checked: true, value: 'on', getAttribute: function () { return ''; } };"
					+ " var document = { addEventListener: function () {}, documentElement: box };" + injected + "; var sid = JSON.parse(__tc.doc())[0].sid;"
					+ " __tc.set('prop', sid, ['checked', 'value'], ['false', 'false']) + ' ' + (box.checked === false) + ' ' + typeof box.value",
					"page", 1, null);
			assertEquals("true true string", set);
		} finally {
			org.mozilla.javascript.Context.exit();
		}

		loadPage();
		String webViewChildren = callWithPage(command("GetChilds", id, 2));
		assertTrue(webViewChildren, webViewChildren.contains("object_uid=\"1\" objClass=\"3\""));
		String tree = callWithPage(command("GetChilds", 1, 3, "int", String.valueOf(id)));
		assertTrue(tree, Pattern.compile("<child name=\"Textbox\" object_uid=\"100003\" objClass=\"4\" level=\"0\" index=\"\\d+\" "
				+ "visible=\"true\"><args><arg type=\"java.lang.String\">cliente</arg>").matcher(tree).find());
		assertTrue(tree, tree.contains("object_uid=\"100004\" objClass=\"4\"") && tree.contains(">cliente_2</arg>"));
		assertTrue(tree, tree.contains("<arg type=\"int\">0</arg>") && tree.contains("<arg type=\"int\">1</arg>"));

		// a page loads: the app's client still hears of it, and the hook puts its script in the new page,
		// whose elements get the next 100000 sids
		injected = null;
		shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
		assertEquals(URL, finished);
		assertTrue(withPage(() -> {
			while (injected == null)
				Thread.sleep(5);
			return injected;
		}).endsWith(")(300000)"));
	}

	@Test
	public void everyWebCommandAnswersThroughTheController() throws Exception {
		openWebView();
		final int id = webViewId();
		loadPage();
		page.put("__tc.rect(100003)", "[10,20,110,40]");
		page.put("__tc.css(\"#cliente\",100003)", "100003?");
		page.put("__tc.show(100003,0.0,0.0)", "true");
		page.put("__tc.state(\"onscreen\",100003)", "true");
		page.put("__tc.state(\"focused\",100003)", "true");
		page.put("__tc.hit(100003,1.0,1.0)", "true");
		page.put("__tc.values(\"prop\",100003,[\"value\"])", "[\"Ana\"]");
		page.put("__tc.set(\"prop\",100003,[\"value\"],[\"Bia\"])", "true");
		String yes = "<answer><value type=\"boolean\">true</value></answer>";
		// each command on input#cliente, the first one hooking the WebView; then the answer it gets
		String[][] commands = {
				{"invokeExpression", "string", "css", "string", "#cliente", "100003\\?"},
				{"GetViewScreenRect", "<answer><value type=\"[C\">\\d+ \\d+ \\d+ \\d+</value></answer>"},
				{"MakeVisible", "int", "0", "int", "0", yes}, {"RequestFocus", yes}, {"BlurElement", yes},
				{"HitTest", "int", "1", "int", "1", yes},
				{"GetWebCtrlDOMValueTask", "string", "value", "string", "prop", "<answer><value type=\"[C\">Ana</value></answer>"},
				{"SetWebCtrlDOMValueTask", "string", "value", "string", "prop", "string", "Bia", yes},
				{"GetDOMOptionPropTask", "string", "0", "string", "wSynthPopupItemCount", "<answer><value type=\"[C\">0</value></answer>"},
				{"getProperty", "string", "Visible", yes},
				{"GetSynteticInrfUIDS", "<answer>(<value type=\"[C\">[-0-9a-f]{36}</value>)+</answer>"},
				{"getDefaultNameMappingInfo", "string", "DefaultName", "<answer><value type=\"[C\">.+</value></answer>"},
				{"GetChilds", "<childs />"},
				// Robolectric's WebView draws no picture: a null error
				{"GetWebViewPagePictureTask", "string", "capture", "<answer><error code=\"1\">Null Pointer</error></answer>"}};
		for (String[] c : commands) {
			String[] params = new String[c.length + 2];
			params[0] = "int";
			params[1] = String.valueOf(id);
			params[2] = "int";
			params[3] = "0";
			System.arraycopy(c, 1, params, 4, c.length - 2);
			String reply = callWithPage(command(c[0], 100003, 4, params));
			assertTrue(c[0] + ": " + reply, reply.matches("<OBJ_ANSWER><100003>" + c[c.length - 1].replace("[C", "\\[C")));
		}
	}

	@Test
	public void aPageAlertBecomesADialogNodeWithItsControlAndProperties() throws Exception {
		openWebView();
		int id = webViewId();
		assertNotNull(withPage(() -> ObjectSource.fromWebView(webView)));

		// no page dialog yet: no dialog node
		assertEquals("<OBJ_ANSWER><0><answer><error code=\"1\">Null Pointer</error></answer>",
				call(command("getJSDefaultNameMappingInfo", 0, 5, "string", "DefaultName")));

		// the page says alert('Comanda fechada'): the WebView hands it to its chrome client
		shadowOf(webView).getWebChromeClient().onJsAlert(webView, URL, "Comanda fechada", new JsResult(r -> {
		}));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(ServiceLocator.getWindowDialogHandler().getDialog());

		page.put("__tc.doc()", "[]");
		String pageNodes = callWithPage(command("GetChilds", 1, 3, "int", String.valueOf(id)));
		Matcher dialog = Pattern.compile("<child name=\"Alert\" object_uid=\"(\\d+)\" objClass=\"5\"").matcher(pageNodes);
		assertTrue(pageNodes, dialog.find());
		int uid = Integer.parseInt(dialog.group(1));

		String controls = call(command("GetChilds", uid, 5));
		Matcher ok = Pattern.compile("object_uid=\"(\\d+)\" objClass=\"6\"").matcher(controls);
		assertTrue(controls, ok.find());
		assertEquals("<OBJ_ANSWER><" + ok.group(1) + "><answer><value type=\"[C\">OK</value></answer>",
				call(command("get_JSProperty", Integer.parseInt(ok.group(1)), 6, "string", "ObjectIdentifier")));
		assertEquals("<OBJ_ANSWER><" + uid + "><answer><value type=\"[C\">Comanda fechada</value></answer>",
				call(command("get_JSProperty", uid, 5, "string", "Synth_Message")));
		assertEquals("<OBJ_ANSWER><" + uid + "><answer><value type=\"int\">1</value></answer>",
				call(command("get_JSProperty", uid, 5, "string", "ChildCount")));
		assertEquals("<OBJ_ANSWER><" + uid + "><answer><value type=\"int\">1</value></answer>",
				call(command("getJSDefaultNameMappingInfo", uid, 5, "string", "DefaultPropertiesCount")));
	}

	@Test
	public void theScriptsJsonIsReadIntoTestObjects() throws Exception {
		openWebView();
		final ObjectSource source = withPage(() -> ObjectSource.fromWebView(webView));
		float density = activity.getResources().getDisplayMetrics().density;
		page.put("__tc.children(100002)", "[" + element(100003, "email", "INPUT", 1, "email") + ","
				+ element(100004, "", "", 3, "") + "]");
		page.put("__tc.rect(100003)", "[1.5,2,11.5,22]");
		page.put("__tc.path(100003)", "[100001,100002,100003]");
		page.put("__tc.path(100009)", "[]");
		page.put("__tc.values(\"attr\",100003,[\"name\",\"class\"])", "[\"null\",\"campo\"]");
		page.put("__tc.values(\"prop\",100003,[\"value\",\"nada\"])", "[\"a@b.c\",null]");
		page.put("__tc.xpath(\"input[\",100002)", "exception:SyntaxError");

		TestObject[] children = withPage(() -> source.getChildren(100002));
		assertEquals(2, children.length);
		assertEquals(100003, children[0].getSid());
		assertEquals("email", children[0].getId());
		assertEquals(17, children[0].getTagCode());
		assertEquals(16, children[0].getInputTypeCode());
		assertEquals(3, children[1].getNodeType());
		assertEquals("#text", children[1].getNodeName());
		assertNull(withPage(() -> source.findElement(100009)));

		assertEquals(new Rect(Math.round(1.5f * density), Math.round(2 * density), Math.round(11.5f * density),
				Math.round(22 * density)), withPage(() -> source.getBounds(100003)));
		assertEquals(3, withPage(() -> source.ancestorsOf(100003)).length);
		assertNull(withPage(() -> source.ancestorsOf(100009)));
		String[] attrs = withPage(() -> source.getValues("attr", 100003, new String[]{"name", "class"}));
		assertEquals("null", attrs[0]);
		assertEquals("campo", attrs[1]);
		String[] props = withPage(() -> source.getValues("prop", 100003, new String[]{"value", "nada"}));
		assertEquals("a@b.c", props[0]);
		assertNull(props[1]);
		assertEquals(ScriptErrorKind.InvalidSyntax, withPage(() -> {
			try {
				source.evaluateXPath("input[", 100002);
				return null;
			} catch (ScriptException e) {
				return e.getErrorKind();
			}
		}));
	}

	@Test
	public void theUrlRulesRewriteAnElementsNameAndChooseNameOrIdFirst() throws Exception {
		openWebView();
		final ObjectSource source = withPage(() -> ObjectSource.fromWebView(webView));
		final TestObject input = new TestObject(source, 100003, "email", "INPUT", 1, "INPUT", "email");
		page.put("__tc.values(\"attr\",100003,[\"name\"])", "[\"contato\"]");
		java.util.ArrayList rules = new java.util.ArrayList();
		UrlRule rule = new UrlRule();
		rule.type = RuleType.regExp;
		rule.pattern = PatternConverter.toJavaRegex("e\\c+");
		rule.replacement = "campo";
		rules.add(rule);
		try {
			UrlRuleSet.setRules(false, rules);
			assertEquals("campo", withPage(() -> ValueResolver.resolve(input).value));
			UrlRuleSet.setRules(true, rules);
			assertEquals("contato", withPage(() -> ValueResolver.resolve(input).value));
		} finally {
			UrlRuleSet.setRules(false, new java.util.ArrayList());
		}
	}
}
