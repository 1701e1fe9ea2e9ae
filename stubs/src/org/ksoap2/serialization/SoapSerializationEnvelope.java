/*
 * Stand-in for the ksoap2-android client, which no package registry serves: writes the request
 * as a SOAP 1.1 envelope and reads the answer's elements into SoapObjects.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** Parameters are written in the method's namespace, as .NET services expect. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The first value of the answer: the method's result. */
	public Object getResponse() throws IOException {
		SoapObject response = (SoapObject) bodyIn;
		if (response == null)
			return null;
		// A fault throws a plain IOException here, while ksoap2 throws its SoapFault.
		if (response.getName().equals("Fault"))
			throw new IOException("SOAP fault: " + response.getPropertyAsString("faultstring"));
		// Several values give only the first here, while ksoap2 returns them all in a Vector.
		return response.getPropertyCount() == 0 ? null : response.getProperty(0);
	}

	public String write() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
				.append('<').append(request.getName()).append(" xmlns=\"").append(request.getNamespace()).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.getPropertyName(i);
			String unqualified = dotNet ? "" : " xmlns=\"\"";
			xml.append('<').append(name).append(unqualified).append('>').append(escape(String.valueOf(request.getProperty(i))))
					.append("</").append(name).append('>');
		}
		return xml.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>").toString();
	}

	/** Reads the first element of the answer's body. */
	public void read(Element body) {
		for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element) {
				bodyIn = toObject((Element) n, ((Element) n).getLocalName());
				return;
			}
	}

	/** An element with child elements becomes a SoapObject; a leaf gives its text. */
	private static Object toObject(Element e, String name) {
		SoapObject o = new SoapObject(e.getNamespaceURI(), name);
		boolean leaf = true;
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element) {
				leaf = false;
				o.addProperty(n.getLocalName(), toObject((Element) n, "anyType"));
			}
		return leaf && !e.getTextContent().isEmpty() ? e.getTextContent() : o;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
