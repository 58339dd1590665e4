package com.welvitro.testing;

import android.util.Xml;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Writes a list of nodes as
 * <pre>
 * &lt;childs&gt;
 *   &lt;child name="Button" object_uid="17" objClass="2" level="0" index="5" visible="false"&gt;
 *     &lt;args&gt;&lt;arg type="java.lang.String"&gt;button1&lt;/arg&gt;&lt;arg type="int"&gt;2&lt;/arg&gt;&lt;/args&gt;
 *     &lt;tags&gt;&lt;tag&gt;OK&lt;/tag&gt;&lt;tag&gt;button1&lt;/tag&gt;&lt;/tags&gt;
 *     &lt;properties&gt;&lt;property&gt;ViewID&lt;/property&gt;...&lt;/properties&gt;
 *   &lt;/child&gt;
 * &lt;/childs&gt;
 * </pre>
 * object_uid is the node's cache id, which later commands name as their target, with objClass the
 * ordinal of its NodeType2; level is getLevel, index is written for nodes that have one, and the
 * properties are the names getChildren lists.
 */
public class ChildXmlWriter {
	public static final String TAG_CHILDS = "childs";
	public static final String TAG_CHILD = "child";
	public static final String TAG_ARGS = "args";
	public static final String TAG_ARG = "arg";
	public static final String TAG_TAGS = "tags";
	public static final String TAG_TAG = "tag";
	public static final String TAG_PROPERTIES = "properties";
	public static final String TAG_PROPERTY = "property";
	public static final String ATTR_NAME = "name";
	public static final String ATTR_LEVEL = "level";
	public static final String ATTR_INDEX = "index";
	public static final String ATTR_VISIBLE = "visible";

	public void write(ArrayList<? extends TreeNode> nodes, Writer writer) throws IOException, IllegalArgumentException, IllegalStateException {
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(writer);
		serializer.startTag(null, TAG_CHILDS);
		for (int i = 0; i < nodes.size(); i++)
			writeNode(serializer, nodes.get(i));
		serializer.endTag(null, TAG_CHILDS);
		serializer.endDocument();
	}

	private void writeNode(XmlSerializer serializer, TreeNode node) throws IOException {
		serializer.startTag(null, TAG_CHILD);
		serializer.attribute(null, ATTR_NAME, String.valueOf(node.getName2()));
		serializer.attribute(null, CommandParser.objectUidAttr, String.valueOf(node.getPosition()));
		serializer.attribute(null, CommandParser.objClassAttr, String.valueOf(node.getType2().ordinal()));
		serializer.attribute(null, ATTR_LEVEL, String.valueOf(node.getLevel()));
		if (node instanceof IndexedNode)
			serializer.attribute(null, ATTR_INDEX, String.valueOf(((IndexedNode) node).getIndex()));
		serializer.attribute(null, ATTR_VISIBLE, String.valueOf(node.isVisible()));

		serializer.startTag(null, TAG_ARGS);
		Object[] args = node.getArguments();
		for (int i = 0; args != null && i < args.length; i++) {
			serializer.startTag(null, TAG_ARG);
			if (args[i] == null) {
				serializer.attribute(null, ResultsXmlWriter.ATTR_NULL, "true");
			} else {
				serializer.attribute(null, ResultsXmlWriter.ATTR_TYPE, TypeNames.toPrimitiveName(args[i].getClass().getName()));
				serializer.text(String.valueOf(args[i]));
			}
			serializer.endTag(null, TAG_ARG);
		}
		serializer.endTag(null, TAG_ARGS);

		serializer.startTag(null, TAG_TAGS);
		String[] tags = node.getTags();
		for (int i = 0; tags != null && i < tags.length; i++) {
			serializer.startTag(null, TAG_TAG);
			if (tags[i] != null)
				serializer.text(tags[i]);
			serializer.endTag(null, TAG_TAG);
		}
		serializer.endTag(null, TAG_TAGS);

		serializer.startTag(null, TAG_PROPERTIES);
		ArrayList properties = node.getChildren();
		for (int i = 0; properties != null && i < properties.size(); i++) {
			serializer.startTag(null, TAG_PROPERTY);
			serializer.text(String.valueOf(properties.get(i)));
			serializer.endTag(null, TAG_PROPERTY);
		}
		serializer.endTag(null, TAG_PROPERTIES);
		serializer.endTag(null, TAG_CHILD);
	}
}
