/*
 * Stand-in for the XMP library's rdf:RDF element.
 */
package meta.lib.core.format.rdf.model;

import org.w3c.dom.Element;

public class RdfRoot {

	public static final String RDF_NS = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

	private Element element;

	public RdfRoot(Element element) {
		this.element = element;
	}

	/**
	 * The first rdf:Description, or null when there is none.
	 */
	public RdfDescription getDescription() {
		if (element == null) {
			return null;
		}
		Element description = (Element) element.getElementsByTagNameNS(RDF_NS, "Description").item(0);
		return description == null ? null : new RdfDescription(description);
	}
}
