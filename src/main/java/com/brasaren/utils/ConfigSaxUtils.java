/*
 * Fills a ConfigBean from XML as a SAX handler. startElement resets the collected text and takes
 * an attribute value of the element as the current tag. characters appends text, and endElement
 * passes the text to the matching setter when the tag is one of five known keys, then clears the
 * tag. Keys therefore come from attribute values, not element names.
 */
package com.brasaren.utils;

import com.brasaren.entity.ConfigBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigSaxUtils extends DefaultHandler {

	/**
	 * Holds the value of the last attribute of the most recently opened element; it is null
	 * between elements.
	 */
	private String currentTag;
	/**
	 * Collects the text since the last startElement; SAX may split one text run across several
	 * characters calls, so the pieces are appended.
	 */
	private String currentText;

	private ConfigBean config;

	public ConfigSaxUtils(ConfigBean c) {
		config = c;
	}

	/*
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		currentText = currentText + new String(ch, start, length);
	}

	/*
	 * @see org.xml.sax.helpers.DefaultHandler#endDocument()
	 */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/*
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if ("PAPA_API_KEY".equals(currentTag)) {
			config.setPAPA_API_KEY(currentText);
		} else if ("PAPA_ACCOUN_TNUMBER".equals(currentTag)) {
			config.setPAPA_ACCOUN_TNUMBER(currentText);
		} else if ("PAPA_GAME_ID".equals(currentTag)) {
			config.setPAPA_GAME_ID(currentText);
		} else if ("PAPA_DEACON_ID".equals(currentTag)) {
			config.setPAPA_DEACON_ID(currentText);
		} else if ("PAPA_VERSION_ID".equals(currentTag)) {
			config.setPAPA_VERSION_ID(currentText);
		}

		// Clearing the tag keeps a closing parent element from applying a setter again with its
		// own text.
		currentTag = null;
	}

	/*
	 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	/*
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 * java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentText = "";
		if (attributes != null) {
			for (int i = 0; i < attributes.getLength(); i++) {
				// With several attributes the last one's value wins. An element with no attributes
				// keeps the earlier tag, which is null after any endElement. Example: <string
				// name="PAPA_GAME_ID">123</string> sets the game id to "123".
				currentTag = attributes.getValue(i);
			}
		}

	}

}
