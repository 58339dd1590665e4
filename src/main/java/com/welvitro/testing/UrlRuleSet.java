/*
 * Holds one static rule list and enabled flag set by setRules, and matches a path against the
 * rules in list order. The first rule that matches wins. Normal rules use wildcard matching and
 * give the rule's replacement as is; regExp rules replace every match in the path and count only
 * if the text changed. unAssigned rules never match, so the result keeps matched false.
 */
package com.welvitro.testing;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlRuleSet {

    private static ArrayList rules = new ArrayList();
    private static boolean enabled;

    public static MatchResult match(String path) {
        MatchResult result = new MatchResult();
        for (int i = 0; i < rules.size(); i++) {
            UrlRule rule = (UrlRule) rules.get(i);

            if (rule.type == RuleType.normal) {
                matchNormal(path, rule.pattern, rule.replacement, result);
            } else if (rule.type == RuleType.regExp) {
                matchRegExp(path, rule.pattern, rule.replacement, result);
            }

            // If match - stop process.
            if (result.matched)
                break;
        }

        return result;
    }

    public static void matchNormal(String input, String pattern, String replacement, MatchResult result) {
        // A null path or replacement counts as no match; the same holds in matchRegExp.
        if (input == null || replacement == null) {
            result.matched = false;
            return;
        }

        if (StringUtils.matchesWildcard(pattern, input, true)) {
            result.matched = true;
            result.replacement = replacement;
        } else {
            result.matched = false;
        }
    }

    public static void setRules(boolean enabled, ArrayList urlRules) {
        // Clears before adding, so each call replaces the list rather than appending to it.
        rules.clear();
        rules.addAll(urlRules);
        UrlRuleSet.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void matchRegExp(String input, String pattern, String replacement, MatchResult result) {
        if (input == null || replacement == null) {
            result.matched = false;
            return;
        }

        try {
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(input);
            String replaced = m.replaceAll(replacement);

            // Example: pattern 'a' with replacement 'b' turns 'cat' into 'cbt', a match; 'dog'
            // comes back unchanged, so it is no match, as is a hit whose replacement equals the
            // found text.
            if (replaced.equals(input)) {
                result.matched = false;
            } else {
                result.replacement = replaced;
                result.matched = true;
            }
        } catch (Exception e) {
            // An invalid pattern or a bad group reference in the replacement counts as no match
            // instead of an error.
            result.matched = false;
        }
    }

}
