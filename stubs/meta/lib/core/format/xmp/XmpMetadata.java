/*
 * Stand-in for the XMP library's parsed packet: a DOM document whose rdf:RDF element is its root.
 */
package meta.lib.core.format.xmp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import meta.lib.core.format.rdf.model.RdfRoot;
import meta.lib.core.model.Metadata;

public class XmpMetadata implements Metadata {

	private Document document;

	public XmpMetadata(Document document) {
		this.document = document;
	}

	public RdfRoot getRoot() {
		return new RdfRoot((Element) document.getElementsByTagNameNS(RdfRoot.RDF_NS, "RDF").item(0));
	}
}
