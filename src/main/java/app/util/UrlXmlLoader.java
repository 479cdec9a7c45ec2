package app.util;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class UrlXmlLoader {

	/**
	 * Reads and parses the XML document at the address; null when it can't be read or parsed.
	 */
	public static Document loadXml(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
