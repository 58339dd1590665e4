/*
 * Decodes a little-endian rule list from a byte array and installs it in UrlRuleSet, replacing the
 * previous rules. The layout is a 2-byte enabled flag, a 4-byte rule count, then per rule a 2-byte
 * RuleType index and two length-prefixed strings of 2-byte chars, pattern then replacement. regExp
 * patterns are converted to Java regex syntax before storing.
 */
package com.welvitro.testing;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class RuleParser {

    private static String readString(ByteBuffer buffer) {
        final int len = buffer.getInt();
        // The length counts 2-byte chars, so len 4 needs 8 remaining bytes; a negative or too
        // large length throws BufferUnderflowException before allocating.
        if (len < 0 || len > buffer.remaining() / 2) {
            throw new BufferUnderflowException();
        }
        char[] str = new char[len];
        for (int i = 0; i < len; i++) {
            str[i] = buffer.getChar();
        }
        return String.valueOf(str);
    }

    public static void parseRules(byte[] data, int offset) {
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, data.length - offset);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        boolean enabled = buffer.getShort() != 0;
        int count = buffer.getInt();
        ArrayList urlRules = new ArrayList();

        for (int i = 0; i < count; i++) {
            UrlRule rule = new UrlRule();
            // An index outside RuleType throws ArrayIndexOutOfBoundsException.
            rule.type = RuleType.values()[buffer.getShort()];
            rule.pattern = readString(buffer);
            rule.replacement = readString(buffer);

            if (rule.type == RuleType.regExp) {
                TcLog.debugFormatted("WebOptionsParser", "Readed idPattern with pattern %s and replacer %s.", rule.pattern, rule.replacement);
                rule.pattern = PatternConverter.toJavaRegex(rule.pattern);
                TcLog.debugFormatted("WebOptionsParser", "Converted idPattern with pattern %s and replacer %s.", rule.pattern, rule.replacement);
            }

            urlRules.add(rule);
        }

        UrlRuleSet.setRules(enabled, urlRules);
    }
}
