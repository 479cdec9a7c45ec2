/*
 * Stand-in for the XMP library's reader: finds the XMP packet of an image file with Apache Commons
 * Imaging and parses it with the JDK's DOM into XmpMetadata.
 */
package meta.lib.core;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.imaging.Imaging;
import org.xml.sax.InputSource;

import meta.lib.core.format.xmp.XmpMetadata;
import meta.lib.core.model.Metadata;

public class MetadataReader {

	/**
	 * Returns null when the file holds no XMP packet.
	 */
	public static Metadata read(File file) throws Exception {
		String xml = Imaging.getXmpXml(file);
		if (xml == null) {
			return null;
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return new XmpMetadata(factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))));
	}
}
