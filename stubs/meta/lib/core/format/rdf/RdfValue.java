/*
 * Stand-in for the XMP library's literal property value.
 */
package meta.lib.core.format.rdf;

public class RdfValue {

	private String text;

	public RdfValue(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
