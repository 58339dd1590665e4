/*
 * Writes one matched member as XML: a class element named after the member's declaring class,
 * holding the field or method description written by ClassXmlWriter.
 */
package com.welvitro.testing;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlSerializer;

public class MemberXmlWriter implements XmlContributor {

    MemberMatch member;

    public MemberXmlWriter(MemberMatch match) {
        this.member = match;

    }

    @SuppressWarnings("rawtypes")
    @Override
    public void writeXml(XmlSerializer serializer) throws IOException {
        // A field takes precedence over a method. One of them must be set, or the declaring-class
        // lookup throws NullPointerException.
        boolean dealingWithField = member.field != null;

        Class declClass = dealingWithField ? member.field.getDeclaringClass() : member.method.getDeclaringClass();

        String name = declClass.getName();

        // With a null namespace, tags and attributes are written without a prefix.
        serializer.startTag(null, TAG_CLASS);
        serializer.attribute(null, ATTR_NAME, name);

        Field field = member.field;
        if (field != null) {
            ClassXmlWriter.writeField(serializer, field);
        } else {
            Method method = member.method;
            if (method != null) {
                ClassXmlWriter.writeMethod(serializer, method);
            }
        }

        serializer.endTag(null, TAG_CLASS);
    }

    private static final String TAG_CLASS = "class";
    private static final String ATTR_NAME = "name";
}
