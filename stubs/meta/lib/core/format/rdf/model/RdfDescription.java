/*
 * Stand-in for the XMP library's rdf:Description: its child elements are its properties.
 */
package meta.lib.core.format.rdf.model;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RdfDescription {

	private Element element;

	public RdfDescription(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}

	public List getProperties() {
		Vector properties = new Vector();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				properties.addElement(new RdfProperty((Element) node));
			}
		}
		return properties;
	}
}
