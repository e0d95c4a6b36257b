// Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not served): the envelope the app
// fills and reads; getResponse gives the reply's Result element.
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET services want the method's parameters in the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public String write() {
        return write(dotNet);
    }

    /** The Result element of the reply: a SoapObject when it has child elements, else a SoapPrimitive. */
    public Object getResponse() throws IOException {
        if (fault != null) {
            throw new IOException(fault);
        }
        // A reply without a result throws here, while ksoap2's getResponse gives null.
        if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).getPropertyCount() == 0) {
            throw new IOException("No result in the reply");
        }
        Object result = ((SoapObject) bodyIn).getProperty(0);
        if (result instanceof SoapObject && ((SoapObject) result).getPropertyCount() == 0) {
            return new SoapPrimitive(((SoapObject) result).getNamespace(), "", "");
        }
        return result;
    }
}
