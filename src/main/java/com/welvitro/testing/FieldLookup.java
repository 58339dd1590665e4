/*
 * Resolves a name to a Field across a class and its hierarchy: first by members matching the plain
 * name, then, if that yields no field, by the indexed form ReflectionLookup parses from the name.
 * Returns null when neither step finds a field.
 */
package com.welvitro.testing;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

public class FieldLookup
{
    public static Field findField(Class clazz, String name)
    {
        Field field = null;

        ArrayList matchingClassMembers = new ArrayList();
        ArrayList classes = ReflectionLookup.getClassHierarchy(clazz);
        ReflectionLookup.collectMatchingMembers(name, matchingClassMembers, classes);

        if (matchingClassMembers.size() > 0)
        {
            ClassMembers first = (ClassMembers) matchingClassMembers.get(0);
            if (first.fields.length > 0)
            {
                // Sorting reorders the first entry's fields array in place before its first
                // element is taken.
                Arrays.sort(first.fields, new FieldNameLengthComparator());
                field = first.fields[0];
            }
        }

        if (field == null)
        {
            IndexedName indexedName = ReflectionLookup.parseIndexedName(name);
            if (indexedName != null)
            {
                // The list from the first search is passed again without being cleared, so it may
                // still hold entries from the plain-name search.
                ReflectionLookup.collectMatchingMembers(indexedName.name, matchingClassMembers, classes);
                if (matchingClassMembers.size() > 0)
                {
                    MemberMatch member = ReflectionLookup.findMemberByIndex(matchingClassMembers, indexedName.index);
                    if (member.field != null)
                    {
                        field = member.field;
                    }
                }
            }
        }

        return field;
    }
}
