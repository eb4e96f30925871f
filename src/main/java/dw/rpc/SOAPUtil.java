/*
 * Lets script code configure an Axis client stub, which is passed as a plain Object and cast to
 * org.apache.axis.client.Stub. SOAP headers are built either by parsing XML text or by converting
 * a script XML object, turning the result into a SOAPElement through SOAPUtilImpl, wrapping it in
 * a SOAPHeaderElement and setting it on the stub. WS-Security settings for requests and responses
 * are converted into maps and registered as WSS4J handlers in the service's handler chain for the
 * stub's port. HTTP request headers live in a Hashtable stub property, and response headers are
 * read from the last call's response message, falling back to a stub property.
 */
package dw.rpc;

import com.demandware.core.script.capi.adapter.API;
import com.demandware.core.script.internal.webservices.SOAPUtilImpl;
import com.demandware.core.script.internal.webservices.WSS4JInInterceptor;
import com.demandware.core.script.internal.webservices.WSS4JOutInterceptor;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.Service;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.HandlerRegistry;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.client.Call;
import org.apache.axis.message.SOAPHeaderElement;
import org.mozilla.javascript.xmlimpl.XMLLibImpl;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Provide APIs to configure Web Services.
 *
 */
public class SOAPUtil extends API {

    /**
     * Public names that script code can use as keys and values in the config objects given to
     * setWSSecurityConfig; nothing in this class reads them itself, they are only passed on inside
     * those objects.
     */
    public static final String WS_ACTION                  = "action";
    public static final String WS_NO_SECURITY             = "NoSecurity";
    public static final String WS_USERNAME_TOKEN          = "UsernameToken";
    public static final String WS_TIMESTAMP               = "Timestamp";
    public static final String WS_ENCRYPT                 = "Encrypt";
    public static final String WS_SIGNATURE               = "Signature";

    public static final String WS_USER                    = "user";
    public static final String WS_PASSWORD_TYPE           = "passwordType";
    public static final String WS_SECRETS_MAP             = "__SecretsMap";

    // Password types
    public static final String WS_PW_DIGEST               = "PasswordDigest";
    public static final String WS_PW_TEXT                 = "PasswordText";

    // Signature parameters
    public static final String WS_SIG_DIGEST_ALGO         = "signatureDigestAlgorithm";
    public static final String WS_SIGNATURE_USER          = "signatureUser";
    public static final String WS_SIGNATURE_PARTS         = "signatureParts";
    public static final String WS_SIG_PROP_KEYSTORE_TYPE  = "__SignaturePropKeystoreType";
    public static final String WS_SIG_PROP_KEYSTORE_PW    = "__SignaturePropKeystorePassword";
    public static final String WS_SIG_PROP_KEYSTORE_ALIAS = "__SignaturePropKeystoreAlias";

    // Encryption parameters
    public static final String WS_ENCRYPTION_USER          = "encryptionUser";
    public static final String WS_ENCRYPTION_PARTS         = "encryptionParts";
    public static final String WS_ENC_PROP_KEYSTORE_TYPE   = "__EncryptionPropKeystoreType";
    public static final String WS_ENC_PROP_KEYSTORE_PW     = "__EncryptionPropKeystorePassword";
    public static final String WS_ENC_PROP_KEYSTORE_ALIAS  = "__EncryptionPropKeystoreAlias";

    /* ============================================================================= */
    /* SECTION: APIs to set SOAP headers to be send with a Web Service call           */
    /* ============================================================================= */

    /**
     * Set a SOAP header on a Web Service object. The SOAP string is parsed and
     * the root element is set as header without any wrapper. The headerElement
     * is marked as not mustUnderstand.
     *
     * @param svc
     * @param headerElement
     */
    public static void setHeader(Object svc, String headerElement) throws SAXException, IOException, SOAPException {
        // Delegates with mustUnderstand set to false, as the javadoc above states.
        setHeader(svc, headerElement, false);
    }

    /**
     * Uses the whole parsed string as the header itself, so the header's name comes from the XML
     * root. For example, "<a:Token xmlns:a='urn:x'>t</a:Token>" becomes a Token header in urn:x.
     */
    public static void setHeader(Object svc, String headerElement, boolean mustUnderstand)
            throws SAXException, IOException, SOAPException {
        Reader reader = new StringReader(headerElement);
        SOAPElement se = SOAPUtilImpl.toSOAPElement(reader);

        SOAPHeaderElement she = new SOAPHeaderElement(se);
        // Copies the parsed root's namespace URI onto the header element so the header is sent in
        // the namespace written in the XML text.
        she.setNamespaceURI(se.getNamespaceURI());
        she.setMustUnderstand(mustUnderstand);
        ((org.apache.axis.client.Stub)svc).setHeader(she);
    }

    /**
     * Same as the five-argument form with mustUnderstand false.
     */
    public static void setHeader(Object svc, String nsp, String name, String headerElement)
            throws SAXException, IOException, SOAPException {
        setHeader(svc, nsp, name, headerElement, false);
    }

    /**
     * Unlike the two-argument form, creates a new header named by nsp and name and puts the parsed
     * element inside it as a child. For example, nsp "urn:x", name "Auth" and "<User>u</User>"
     * give an Auth header in urn:x that contains User.
     */
    public static void setHeader(Object svc, String nsp, String name, String headerElement, boolean mustUnderstand)
            throws SAXException, IOException, SOAPException {
        Reader reader = new StringReader(headerElement);
        SOAPElement se = SOAPUtilImpl.toSOAPElement(reader);

        SOAPHeaderElement she = new SOAPHeaderElement(nsp, name);
        she.addChildElement(se);
        she.setMustUnderstand(mustUnderstand);
        ((org.apache.axis.client.Stub)svc).setHeader(she);
    }

    /**
     * Same wrapping as the five-argument string form, but also sets the SOAP actor, which names
     * the node the header is meant for.
     */
    public static void setHeader(Object svc, String nsp, String name, String headerElement, boolean mustUnderstand,
            String actor) throws SAXException, IOException, SOAPException {
        Reader reader = new StringReader(headerElement);
        SOAPElement se = SOAPUtilImpl.toSOAPElement(reader);

        SOAPHeaderElement she = new SOAPHeaderElement(nsp, name);
        she.addChildElement(se);
        she.setMustUnderstand(mustUnderstand);
        she.setActor(actor);
        ((org.apache.axis.client.Stub)svc).setHeader(she);
    }

    /**
     * Same as the five-argument form with mustUnderstand false. headerElement is a script XML
     * object, not text.
     */
    public static void setHeader(Object svc, String nsp, String name, Object headerElement)
            throws SAXException, IOException, SOAPException {
        setHeader(svc, nsp, name, headerElement, false);
    }

    /**
     * Converts the script XML value into a DOM node through Rhino's XMLLibImpl rather than parsing
     * text, then wraps it the same way as the string variants.
     */
    public static void setHeader(Object svc, String nsp, String name, Object headerElement, boolean mustUnderstand)
            throws SAXException, IOException, SOAPException {
        Node node = XMLLibImpl.toDomNode(headerElement);
        SOAPElement se = SOAPUtilImpl.toSOAPElement(node);

        SOAPHeaderElement she = new SOAPHeaderElement(nsp, name);
        she.addChildElement(se);
        she.setMustUnderstand(mustUnderstand);
        ((org.apache.axis.client.Stub)svc).setHeader(she);
    }

    /**
     * Object variant that also sets the SOAP actor on the wrapping header.
     */
    public static void setHeader(Object svc, String nsp, String name, Object headerElement, boolean mustUnderstand,
            String actor) throws SAXException, IOException, SOAPException {
        Node node = XMLLibImpl.toDomNode(headerElement);
        SOAPElement se = SOAPUtilImpl.toSOAPElement(node);

        SOAPHeaderElement she = new SOAPHeaderElement(nsp, name);
        she.addChildElement(se);
        she.setMustUnderstand(mustUnderstand);
        she.setActor(actor);
        ((org.apache.axis.client.Stub)svc).setHeader(she);
    }

    /*
     * =============================================================================
     * END SECTION
     * =============================================================================
     */

    /* ============================================================================= */
    /* SECTION: APIs to configure WS-Security parameters                              */
    /* ============================================================================= */

    public static void setWSSecurityConfig(Object svc, Object reqconf, Object respconf) {

        // Fails early with a descriptive message. Without this check, the cast below would pass
        // null through and fail later without any message.
        if (svc == null) {
            throw new NullPointerException("setWSSecurityConfig() service stub must not be null.");
        }

        // Get the current service and the wsdl url from the service stub/port
        Service service = ((org.apache.axis.client.Stub)svc)._getService();
        // The WSDL file name is read from a stub property and given to both map conversions. A
        // stub without it is rejected even when svc itself is not null.
        String wsdlFileName = (String)((org.apache.axis.client.Stub)svc)._getProperty("__wsdlFileName");

        if (wsdlFileName == null || wsdlFileName.length() == 0) {
            throw new NullPointerException("setWSSecurityConfig() no WSDL file name found.");
        }

        // Dig out the request/response maps
        Map reqmap = SOAPUtilImpl.convertHandlerMap("request-only", reqconf, wsdlFileName);
        // Each direction's script config becomes its own map, tagged with its flow name. A null or
        // empty result means no handler is added for that direction.
        Map respmap = SOAPUtilImpl.convertHandlerMap("response-only", respconf, wsdlFileName);

        // Configure the service stub with the security map
        HandlerRegistry handlerRegistry = service.getHandlerRegistry();
        if (handlerRegistry == null) {
            throw new NullPointerException("setWSSecurityConfig() unable to find handler registry.");
        }
        // Handlers are appended to this port's existing chain and nothing is removed. Each call
        // therefore adds another handler for each direction that has a non-empty map.
        List handlerChain = handlerRegistry.getHandlerChain(((org.apache.axis.client.Stub)svc).getPortName());

        // Add the request handler
        if (reqmap != null && reqmap.size() > 0) {
            // Outgoing requests get WSS4JOutInterceptor. Its handler config carries the converted
            // map under "__wss4jConfigMap", marked as client deployment on the request-only flow.
            HandlerInfo info = new HandlerInfo();
            info.setHandlerClass(WSS4JOutInterceptor.class);
            Map hcmap = new HashMap();
            hcmap.put("deployment", "client");
            hcmap.put("flow", "request-only");
            hcmap.put("__wss4jConfigMap", reqmap);
            info.setHandlerConfig(hcmap);
            handlerChain.add(info);
        }

        // Add the response handler
        if (respmap != null && respmap.size() > 0) {
            // Incoming responses get WSS4JInInterceptor, configured the same way but with the
            // response map and the response-only flow.
            HandlerInfo info = new HandlerInfo();
            info.setHandlerClass(WSS4JInInterceptor.class);
            Map hcmap = new HashMap();
            hcmap.put("deployment", "client");
            hcmap.put("flow", "response-only");
            hcmap.put("__wss4jConfigMap", respmap);
            info.setHandlerConfig(hcmap);
            handlerChain.add(info);
        }
    }

    /*
     * =============================================================================
     * END SECTION
     * =============================================================================
     */

    /* ============================================================================= */
    /* SECTION: APIs to set HTTP-Headers                                              */
    /* ============================================================================= */

    /**
     * Adds a name and value for an HTTP header. A null value removes the header.
     *
     * @param svc
     * @param key
     * @param value
     */
    public static void setHTTPRequestHeader(Object svc, String key, String value) {
        // Unlike setWSSecurityConfig, the argument checks in this section throw
        // IllegalArgumentException rather than NullPointerException.
        if (svc == null) {
            throw new IllegalArgumentException("setHTTPHeader() service stub must not be null.");
        }

        if (key == null) {
            throw new IllegalArgumentException("setHTTPHeader() key must not be null.");
        }

        // The headers are kept in a Hashtable under the "HTTP-Request-Headers" stub property,
        // created on the first set. Hashtable accepts no null keys or values, which is why key is
        // checked and a null value is turned into a removal.
        Hashtable headers = (Hashtable)((org.apache.axis.client.Stub)svc)._getProperty("HTTP-Request-Headers");
        if (headers == null) {
            headers = new Hashtable();
            ((org.apache.axis.client.Stub)svc)._setProperty("HTTP-Request-Headers", headers);
        }

        // For example, setting "X-Id" to "7" and then setting it to null deletes the entry.
        // Removing a key that is not there changes nothing.
        if (value != null) {
            headers.put(key, value);
        } else {
            headers.remove(key);
        }
    }

    /**
     * Reads the same Hashtable that setHTTPRequestHeader fills. It never creates the table, so it
     * returns null before the first set or when the key is absent.
     */
    public static String getHTTPRequestHeader(Object svc, String key) {
        String headerValue = null;

        if (svc == null) {
            throw new IllegalArgumentException("getHTTPHeader() service stub must not be null.");
        }

        if (key == null) {
            throw new IllegalArgumentException("getHTTPHeader() key must not be null.");
        }

        Hashtable headers = (Hashtable)((org.apache.axis.client.Stub)svc)._getProperty("HTTP-Request-Headers");
        if (headers != null) {
            Object val = headers.get(key);
            headerValue = val != null ? val.toString() : null;
        }

        return headerValue;
    }

    /**
     * Retrieves the response header with the given name. Multiple values are joined with commas.
     *
     * @param svc
     * @param key
     * @return the header value or null
     * @throws Exception
     */
    public static String getHTTPResponseHeader(Object svc, String key) throws Exception {
        // Checks two sources in order: first the response message of the stub's last Call, then a
        // Hashtable stub property. The first one that yields a value wins.
        String headerValue = null;

        if (svc == null) {
            throw new IllegalArgumentException("getHTTPHeader() service stub must not be null.");
        }

        if (key == null) {
            throw new IllegalArgumentException("getHTTPHeader() key must not be null.");
        }

        String[] value = null;

        // Try to get the value from the response message
        Call call = ((org.apache.axis.client.Stub)svc)._getCall();

        if (call != null) {
            MessageContext messageContext = call.getMessageContext();
            if (messageContext != null) {
                Message responseMessage = messageContext.getResponseMessage();
                if (responseMessage != null) {
                    MimeHeaders mimeHeaders = responseMessage.getMimeHeaders();
                    if (mimeHeaders != null) {
                        value = mimeHeaders.getHeader(key);
                    }
                }
            }

            // Joins multiple values with commas and no spaces. For example, ["a","b","c"] gives
            // "a,b,c" and ["a"] gives "a". An empty array would give "", which is not null and so
            // skips the fallback.
            if (value != null) {
                // convert value to string, build CSV from array
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < value.length; i++) {
                    sb.append(value[i]);
                    if (value.length > 1 && i < value.length - 1) {
                        sb.append(",");
                    }
                }
                headerValue = sb.toString();
            }
        }

        // Try to get the value from the stub/service itself
        if (headerValue == null) {
            // Used only when the response message gave nothing. A property that is not a Hashtable
            // is ignored, and the result stays null.
            Object headers = ((org.apache.axis.client.Stub)svc)._getProperty("HTTP-Response-Headers");
            if (headers != null && (headers instanceof Hashtable)) {
                Object val = ((Hashtable)headers).get(key);
                headerValue = val != null ? val.toString() : null;
            }
        }

        return headerValue;
    }

    /*
     * =============================================================================
     * END SECTION
     * =============================================================================
     */
}
