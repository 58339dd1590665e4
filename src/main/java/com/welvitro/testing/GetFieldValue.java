/*
 * Looks up a member by name across the class hierarchy of the class named in the first argument.
 * The answer is true followed by the member's XML, or false when no field or method matches. The
 * plain name is tried first; failing that, the name is parsed as an indexed name and the member at
 * that index is used.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class GetFieldValue extends ObjAnswerTask {
    String memberName;

    @Override
    protected void execute() {
        Class<?> clazz;
        try {
            clazz = Class.forName((String) request.types.get(0));
        } catch (ClassNotFoundException e) {
            // An unknown class answers MemberNotFound and stops before any member search.
            answer.respond(ErrorCode.MemberNotFound, null);
            signal.finish();
            return;
        }

        memberName = (String) request.types.get(1);

        MemberMatch lookupMatch;
        // Starts as an empty match rather than null, so the checks below treat an unfound member
        // as both field and method being null.
        MemberMatch match = new MemberMatch();

        ArrayList<Class<?>> stack = ReflectionLookup.getClassHierarchy(clazz);
        ArrayList<ClassMembers> matches = new ArrayList<ClassMembers>();
        ReflectionLookup.collectMatchingMembers(memberName, matches, stack);

        if (matches.size() > 0) {
            // Only the first matching ClassMembers entry is used, and its first field wins over
            // its first method.
            ClassMembers cm = matches.get(0);
            Field fields[] = cm.fields;
            if (fields.length > 0) {
                lookupMatch = new MemberMatch();
                lookupMatch.field = fields[0];
                match = lookupMatch;
            } else {
                Method[] methods = cm.methods;
                if (methods.length > 0) {
                    lookupMatch = new MemberMatch();
                    lookupMatch.method = methods[0];
                    match = lookupMatch;
                }
            }
        }

        if (match == null || (match.field == null && match.method == null)) {
            matches.clear();
            // Fallback for names that carry an index; findMemberByIndex may return null, which the
            // later checks also accept as not found.
            IndexedName indexedName = ReflectionLookup.parseIndexedName(memberName);
            if (indexedName != null) {
                ReflectionLookup.collectMatchingMembers(indexedName.name, matches, stack);
                match = ReflectionLookup.findMemberByIndex(matches, indexedName.index);
            }
        }

        if (match != null && (match.field != null || match.method != null)) {
            Boolean isValid = true;
            answer.respond(isValid, boolean.class.getName());

            MemberXmlWriter xmlWriter = new MemberXmlWriter(match);
            answer.respond(xmlWriter);
        }

        if (match == null || (match.field == null && match.method == null)) {
            Boolean isValid = false;
            answer.respond(isValid, boolean.class.getName());
        }

        signal.finish();
    }
}
