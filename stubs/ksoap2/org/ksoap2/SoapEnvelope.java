// Stand-in for ksoap2's SoapEnvelope (ksoap2 is not served): a SOAP 1.1 envelope, written
// from its callers in the app. Holds the request body and the parsed reply body.
package org.ksoap2;

import org.ksoap2.serialization.SoapObject;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyOut;
    public Object bodyIn;
    public String fault;

    /**
     * This stub ignores the version, unlike ksoap2, which keeps it and picks the envelope
     * namespaces from it.
     */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The request as XML text. */
    public String write(boolean qualified) {
        SoapObject out = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
        if (qualified) {
            xml.append('<').append(out.getName()).append(" xmlns=\"").append(escape(out.getNamespace())).append("\">");
        } else {
            xml.append("<n0:").append(out.getName()).append(" xmlns:n0=\"").append(escape(out.getNamespace())).append("\">");
        }
        for (int i = 0; i < out.getPropertyCount(); i++) {
            String name = out.getPropertyName(i);
            Object value = out.getProperty(i);
            xml.append('<').append(name).append('>').append(escape(value == null ? "" : value.toString()))
                    .append("</").append(name).append('>');
        }
        xml.append(qualified ? "</" + out.getName() + ">" : "</n0:" + out.getName() + ">");
        return xml.append("</v:Body></v:Envelope>").toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
