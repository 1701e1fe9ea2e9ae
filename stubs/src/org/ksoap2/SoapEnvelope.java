/*
 * Stand-in for the ksoap2-android client, which no package registry serves: SOAP 1.1 only,
 * with the members that this app calls.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/**
	 * Any version gets the SOAP 1.1 namespace here, while ksoap2 switches to SOAP 1.2's for VER12.
	 */
	public final int version;
	/** The request that is sent. */
	public Object bodyOut;
	/** The answer's first body element, parsed. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
