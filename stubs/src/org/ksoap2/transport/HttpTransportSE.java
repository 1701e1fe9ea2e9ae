/*
 * Stand-in for the ksoap2-android client, which no package registry serves: posts the envelope
 * over HttpURLConnection with the SOAPAction header and parses the answer.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Posts the envelope's XML with one timeout for connecting and reading, then parses the SOAP Body
 * of the answer into the envelope.
 */
public class HttpTransportSE {
	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("SOAPAction", soapAction);
		conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(soap.write().getBytes(StandardCharsets.UTF_8));
		}
		// A SOAP fault comes with status 500 and is read like any answer.
		try (InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
			if (in == null)
				throw new IOException("HTTP " + conn.getResponseCode());
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(in);
			Node body = doc.getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0);
			if (body == null)
				throw new IOException("HTTP " + conn.getResponseCode() + ": no SOAP body");
			soap.read((org.w3c.dom.Element) body);
		} catch (javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
			throw new IOException(e);
		}
	}
}
