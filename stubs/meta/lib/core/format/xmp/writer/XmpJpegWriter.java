/*
 * Stand-in for the XMP library's JPEG writer: wraps a description in an XMP packet (JDK DOM and
 * transformer) and has Apache Commons Imaging put that packet into the JPEG.
 */
package meta.lib.core.format.xmp.writer;

import java.io.OutputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.imaging.formats.jpeg.xmp.JpegXmpRewriter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import meta.lib.core.format.rdf.model.RdfDescription;
import meta.lib.core.format.rdf.model.RdfRoot;

public class XmpJpegWriter {

	public void embed(byte[] jpeg, OutputStream output, RdfDescription description) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document document = factory.newDocumentBuilder().newDocument();
		Element meta = document.createElementNS("adobe:ns:meta/", "x:xmpmeta");
		Element rdf = document.createElementNS(RdfRoot.RDF_NS, "rdf:RDF");
		document.appendChild(meta).appendChild(rdf).appendChild(document.importNode(description.getElement(), true));

		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter xml = new StringWriter();
		transformer.transform(new DOMSource(document), new StreamResult(xml));
		String packet = "<?xpacket begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>" + xml
				+ "<?xpacket end=\"w\"?>";
		new JpegXmpRewriter().updateXmpXml(jpeg, output, packet);
	}
}
