package com.welvitro.testing;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Writes its own element into an answer.
 */
public interface XmlContributor {
	void writeXml(XmlSerializer serializer) throws IOException;
}
