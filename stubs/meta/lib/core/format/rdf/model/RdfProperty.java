/*
 * Stand-in for the XMP library's property: an element whose value is its content or, for a
 * resource, its rdf:resource attribute.
 */
package meta.lib.core.format.rdf.model;

import org.w3c.dom.Element;

import meta.lib.core.format.rdf.RdfResource;
import meta.lib.core.format.rdf.RdfValue;

public class RdfProperty {

	private Element element;

	public RdfProperty(Element element) {
		this.element = element;
	}

	/**
	 * Replaces the content with the value's text; null leaves the property empty.
	 */
	public void setValue(RdfValue value) {
		while (element.getFirstChild() != null) {
			element.removeChild(element.getFirstChild());
		}
		if (value != null) {
			element.setTextContent(value.getText());
		}
	}

	/**
	 * Sets the rdf:resource attribute; null removes it.
	 */
	public void setResource(RdfResource resource) {
		if (resource == null) {
			element.removeAttributeNS(RdfRoot.RDF_NS, "resource");
		} else {
			element.setAttributeNS(RdfRoot.RDF_NS, "rdf:resource", resource.getUri());
		}
	}
}
