package com.welvitro.testing;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Collects the values and errors of one answer, in the order given, and writes them as
 * <pre>
 * &lt;answer&gt;
 *   &lt;value type="int"&gt;5&lt;/value&gt;                      text, numbers, booleans, chars
 *   &lt;value type="[C"&gt;text&lt;/value&gt;
 *   &lt;value type="java.lang.Object" null="true"/&gt;
 *   &lt;value type="T" class="C" object_uid="12"/&gt;         any other object, by its cache id
 *   &lt;error code="3"&gt;message&lt;/error&gt;                    ErrorCode.code
 *   ...                                                   elements of an XmlContributor
 * &lt;/answer&gt;
 * </pre>
 */
public class ResultsXmlWriter {
	public static final String TAG_ANSWER = "answer";
	public static final String TAG_VALUE = "value";
	public static final String TAG_ERROR = "error";
	public static final String ATTR_TYPE = "type";
	public static final String ATTR_CLASS = "class";
	public static final String ATTR_NULL = "null";
	public static final String ATTR_OBJECT_UID = CommandParser.objectUidAttr;
	public static final String ATTR_CODE = "code";

	private final ArrayList entries = new ArrayList();

	/**
	 * Adds one value; typeName is the Java type name the caller gives, e.g. "int" or "[C".
	 */
	public synchronized void respond(final Object value, final String typeName) {
		final boolean plain = value == null || value instanceof char[] || value instanceof String
				|| value instanceof Number || value instanceof Boolean || value instanceof Character;
		// Other objects are kept in the cache, so later commands can name them by this id.
		final int objectId = plain ? -1 : ObjectCacheHolder.getInstance().getIndex(value);
		entries.add(new XmlContributor() {
			@Override
			public void writeXml(XmlSerializer serializer) throws IOException {
				serializer.startTag(null, TAG_VALUE);
				serializer.attribute(null, ATTR_TYPE, String.valueOf(typeName));
				if (value == null) {
					serializer.attribute(null, ATTR_NULL, "true");
				} else if (!plain) {
					serializer.attribute(null, ATTR_CLASS, value.getClass().getName());
					serializer.attribute(null, ATTR_OBJECT_UID, String.valueOf(objectId));
				} else if (value instanceof char[]) {
					serializer.text(new String((char[]) value));
				} else {
					serializer.text(String.valueOf(value));
				}
				serializer.endTag(null, TAG_VALUE);
			}
		});
	}

	public void addValue(Object value, String typeName) {
		respond(value, typeName);
	}

	public synchronized void respond(XmlContributor contributor) {
		entries.add(contributor);
	}

	public synchronized void respond(final ErrorCode error, final String message) {
		entries.add(new XmlContributor() {
			@Override
			public void writeXml(XmlSerializer serializer) throws IOException {
				serializer.startTag(null, TAG_ERROR);
				serializer.attribute(null, ATTR_CODE, String.valueOf(error.code));
				if (message != null)
					serializer.text(message);
				serializer.endTag(null, TAG_ERROR);
			}
		});
	}

	public void respond(ErrorCode error, int value) {
		respond(error, String.valueOf(value));
	}

	public void addStringResult(ErrorCode error, String message) {
		respond(error, message);
	}

	public void addIntResult(ErrorCode error, int value) {
		respond(error, value);
	}

	public synchronized String toXml() {
		StringWriter out = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(out);
			serializer.startTag(null, TAG_ANSWER);
			for (int i = 0; i < entries.size(); i++)
				((XmlContributor) entries.get(i)).writeXml(serializer);
			serializer.endTag(null, TAG_ANSWER);
			serializer.endDocument();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toString();
	}
}
