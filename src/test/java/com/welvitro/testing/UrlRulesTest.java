package com.welvitro.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Test;

/**
 * The URL rules the controller sends in a CUSTOM packet, and the unique names web elements get.
 */
public class UrlRulesTest {

	/** The payload of the rules packet: little-endian flag, count, then type and two strings a rule. */
	private static byte[] packet(int head, boolean enabled, Object... rules) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[head], 0, head);
		ByteBuffer b = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort((short) (enabled ? 1 : 0)).putInt(rules.length / 3);
		out.write(b.array(), 0, 6);
		for (int i = 0; i < rules.length; i += 3) {
			ByteBuffer t = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) ((RuleType) rules[i]).ordinal());
			out.write(t.array(), 0, 2);
			for (int s = 1; s <= 2; s++) {
				String text = (String) rules[i + s];
				ByteBuffer sb = ByteBuffer.allocate(4 + 2 * text.length()).order(ByteOrder.LITTLE_ENDIAN).putInt(text.length());
				for (char c : text.toCharArray())
					sb.putChar(c);
				out.write(sb.array(), 0, sb.capacity());
			}
		}
		return out.toByteArray();
	}

	@After
	public void clearRules() {
		UrlRuleSet.setRules(false, new java.util.ArrayList());
	}

	@Test
	public void rulesAreReadAfterThePacketHeadAndTheFirstMatchingOneWins() {
		RuleParser.parseRules(packet(22, true,
				RuleType.regExp, "item_\\z", "item",
				RuleType.normal, "btn?", "Button",
				RuleType.normal, "*", "Any"), 22);

		assertTrue(UrlRuleSet.isEnabled());
		MatchResult regex = UrlRuleSet.match("item_42");
		assertTrue(regex.matched);
		assertEquals("item", regex.replacement);
		assertEquals("Button", UrlRuleSet.match("btn1").replacement);
		// "item" is left as it is by the regex, which is no match: the next matching rule wins
		assertEquals("Any", UrlRuleSet.match("item").replacement);
		assertFalse(UrlRuleSet.match(null).matched);
	}

	/** A negated escape, a line break, a repeated class and a "!" at the end all give working patterns. */
	@Test
	public void regexRulesWithNegationLineBreakAndRepeatedTokens() {
		RuleParser.parseRules(packet(0, true,
				RuleType.regExp, "a!\\z", "A",
				RuleType.regExp, "x\\ny", "xy",
				RuleType.regExp, "\\z\\z", "N",
				RuleType.regExp, "end!", "fim"), 0);

		assertEquals("a1 Ab", UrlRuleSet.match("a1 ab").replacement);
		assertEquals("xy", UrlRuleSet.match("x\ny").replacement);
		assertEquals("Nb", UrlRuleSet.match("12b").replacement);
		assertEquals("fim", UrlRuleSet.match("end!").replacement);
	}

	@Test
	public void aWildcardMatchesTheWholeTextWithCaseAndAShortStringIsRefused() {
		RuleParser.parseRules(packet(0, false, RuleType.normal, "log*in", "Login"), 0);
		assertFalse(UrlRuleSet.isEnabled());
		assertTrue(UrlRuleSet.match("log_me_in").matched);
		assertFalse(UrlRuleSet.match("Log_me_in").matched);
		assertFalse(UrlRuleSet.match("log_me_in_now").matched);

		byte[] cut = packet(0, true, RuleType.normal, "abc", "x");
		byte[] shorter = java.util.Arrays.copyOf(cut, cut.length - 2);
		try {
			RuleParser.parseRules(shorter, 0);
			throw new AssertionError("a rule string longer than the packet was read");
		} catch (BufferUnderflowException expected) {
		}
	}

	@Test
	public void namesAreIdentifiersUniqueWithoutCaseAndNamelessElementsAreCounted() {
		assertEquals("a_b_c", UniqueNameGenerator.sanitize("1 a-b  c", ""));
		assertNull(UniqueNameGenerator.sanitize("", null));

		ValueRegistry names = new ValueRegistry();
		assertEquals("cliente", names.getValue(26, "cliente", false));
		assertEquals("Cliente_2", names.getValue(26, "Cliente", false));
		assertEquals("cliente", names.getValue(3, "cliente", false));
		// nothing is left of "42" once the leading digits go
		assertEquals(0, names.getValue(3, "42", false));
		assertEquals(0, names.getValue(26, "", false));
		assertEquals(1, names.getValue(26, null, false));
		assertEquals("OK ?", names.getValue(12, "OK ?", true));
	}
}
