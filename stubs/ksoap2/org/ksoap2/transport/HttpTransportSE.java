// Stand-in for ksoap2's HttpTransportSE (ksoap2 is not served): posts the envelope over HTTP
// with its SOAPAction and parses the reply into SoapObject/SoapPrimitive trees.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = ((SoapSerializationEnvelope) envelope).write().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            throw new IOException("HTTP " + status);
        }
        try (InputStream reply = in) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(reply, "UTF-8");
            readBody(parser, envelope);
        }
        if (envelope.bodyIn == null && envelope.fault == null) {
            throw new IOException("HTTP " + status);
        }
    }

    private static void readBody(XmlPullParser parser, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Body")) {
                parser.nextTag();
                if (parser.getName().equals("Fault")) {
                    // Only the faultstring text is kept here, defaulting to "SOAP fault". ksoap2
                    // instead places a SoapFault object in bodyIn, carrying faultcode,
                    // faultstring, faultactor and detail.
                    envelope.fault = faultString(parser);
                } else {
                    envelope.bodyIn = read(parser);
                }
                return;
            }
        }
    }

    private static String faultString(XmlPullParser parser) throws IOException, XmlPullParserException {
        String text = "SOAP fault";
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getName().equals("Fault"))) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("faultstring")) {
                text = parser.nextText();
            }
        }
        return text;
    }

    /** Reads the element the parser stands on; leaves it on that element's end tag. */
    private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Attributes, xsi:type and multiRef href/id references are ignored here, so every element
        // becomes an untyped SoapObject or SoapPrimitive. ksoap2's envelope instead resolves typed
        // elements and references through its own parsing.
        String namespace = parser.getNamespace();
        String name = parser.getName();
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String child = parser.getName();
                object.addProperty(child, read(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (object != null) {
            return object;
        }
        if (text.length() == 0) {
            return new SoapObject(namespace, "anyType");
        }
        return new SoapPrimitive(namespace, name, text.toString());
    }
}
