/*
 * Stand-in for the XMP library's resource property value: a URI.
 */
package meta.lib.core.format.rdf;

public class RdfResource {

	private String uri;

	public RdfResource(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}
}
