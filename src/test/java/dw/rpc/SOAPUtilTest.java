/*
 * Checks SOAPUtil on a stub of the kind Axis generates, calling an HTTP endpoint on this machine.
 * It covers SOAP headers in each setHeader form, HTTP request headers set on the stub, response
 * headers read after a call or from a stub property, argument checks with their messages, and
 * WS-Security configuration: the handlers it adds, the username token and timestamp it sends, the
 * Security header it requires in the response, and signing and encryption with a key store the
 * test generates beside the WSDL file name.
 */
package dw.rpc;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import dw.ApiTest;
import dw.util.HashMap;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.message.SOAPHeaderElement;
import org.junit.jupiter.api.Test;

class SOAPUtilTest extends ApiTest
{
    /** A service stub as Axis generates them. */
    static class PingStub extends org.apache.axis.client.Stub
    {
        /**
         * setWSSecurityConfig reads the WSDL file name from the __wsdlFileName property and
         * rejects an empty one, as the last check of the WS-Security test shows.
         */
        PingStub(String wsdlFileName)
        {
            service = new Service();
            setPortName(new QName("urn:ping", "PingPort"));
            _setProperty("__wsdlFileName", wsdlFileName);
        }

        Object ping(String url) throws Exception
        {
            Call call = _createCall();
            // SOAPUtil keeps HTTP request headers and similar settings as stub properties, so they
            // reach the request only if they are copied onto the Call before invoke.
            cachedProperties.forEach((key, value) -> call.setProperty((String)key, value));
            call.setPortName(getPortName());
            call.setTargetEndpointAddress(url);
            call.setOperationName(new QName("urn:ping", "ping"));
            call.setReturnType(XMLType.XSD_STRING);
            // Adds the SOAP headers that setHeader stored on the stub.
            setRequestHeaders(call);
            return call.invoke(new Object[0]);
        }
    }

    /** An endpoint on this machine that keeps what it receives and answers pong, with a response header. */
    static HttpServer endpoint(StringBuilder received) throws Exception
    {
        // Port 0 lets the system pick a free port, and url reads it back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ping", exchange -> {
            // The X-Shop value is recorded before the body, so tests can check it as a prefix of
            // received.
            received.append(exchange.getRequestHeaders().getFirst("X-Shop"));
            received.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The reply has a string return of pong and no Security header, which is why
            // WS-Security with a required response timestamp rejects it.
            byte[] body = ("<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'><soapenv:Body>"
                + "<pingResponse xmlns='urn:ping'><return>pong</return></pingResponse></soapenv:Body></soapenv:Envelope>")
                .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
            exchange.getResponseHeaders().add("X-Trace", "a");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static String url(HttpServer server)
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ping";
    }

    @Test
    void headersGoWithTheCallAndResponseHeadersComeBack() throws Exception
    {
        StringBuilder received = new StringBuilder();
        HttpServer server = endpoint(received);
        try {
            PingStub stub = new PingStub("ping.wsdl");
            SOAPUtil.setHeader(stub, "<a:Auth xmlns:a='urn:auth'><a:token>t1</a:token></a:Auth>");
            SOAPUtil.setHTTPRequestHeader(stub, "X-Shop", "s1");
            assertEquals("pong", stub.ping(url(server)));
            assertTrue(received.toString().startsWith("s1"), received.toString());
            // The plain form sends the parsed XML itself as the header, with mustUnderstand 0, and
            // serializes attributes with double quotes.
            assertTrue(received.toString().contains("<a:Auth xmlns:a=\"urn:auth\" soapenv:mustUnderstand=\"0\"><a:token>t1</a:token></a:Auth>"), received.toString());
            assertEquals("a", SOAPUtil.getHTTPResponseHeader(stub, "X-Trace"));
            // Axis' HTTP sender keeps one value a header; a message can hold several
            stub._getCall().getMessageContext().getResponseMessage().getMimeHeaders().addHeader("X-Trace", "b");
            // Several values for one header are joined with a comma.
            assertEquals("a,b", SOAPUtil.getHTTPResponseHeader(stub, "X-Trace"));
            assertNull(SOAPUtil.getHTTPResponseHeader(stub, "X-None"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void setHeaderInEachForm() throws Exception
    {
        PingStub stub = new PingStub("ping.wsdl");
        String xml = "<a:Auth xmlns:a='urn:auth'>t</a:Auth>";
        // The forms, in order: XML with mustUnderstand; namespace and name wrapping the XML; the
        // same with mustUnderstand and actor; then the two wrapping forms with an E4X object
        // instead of text.
        SOAPUtil.setHeader(stub, xml, true);
        SOAPUtil.setHeader(stub, "urn:w", "Wrap", xml);
        SOAPUtil.setHeader(stub, "urn:w", "Wrap", xml, true, "urn:actor");
        // js evaluates an E4X XML literal in Rhino, giving the XML object form of header content.
        Object e4x = js("<a:Auth xmlns:a='urn:auth'>t</a:Auth>");
        SOAPUtil.setHeader(stub, "urn:x", "Xml", e4x);
        SOAPUtil.setHeader(stub, "urn:x", "Xml", e4x, true, "urn:actor");

        SOAPHeaderElement[] headers = stub.getHeaders();
        assertEquals(5, headers.length);
        assertEquals("urn:auth", headers[0].getNamespaceURI());
        assertEquals("Auth", headers[0].getName());
        assertTrue(headers[0].getMustUnderstand());
        // The three-argument form leaves mustUnderstand off and sets no actor.
        assertFalse(headers[1].getMustUnderstand());
        assertNotEquals("urn:actor", headers[1].getActor());
        assertEquals("urn:actor", headers[2].getActor());
        for (int i = 1; i < 5; i++) {
            assertEquals(i < 3 ? "Wrap" : "Xml", headers[i].getName());
            // Each wrapping header holds the parsed Auth element as a child, with text t.
            assertEquals("t", headers[i].getChildElement(new QName("urn:auth", "Auth")).getValue());
        }
        assertTrue(headers[4].getMustUnderstand());
    }

    @Test
    void httpRequestHeadersAndStoredResponseHeaders() throws Exception
    {
        PingStub stub = new PingStub("ping.wsdl");
        assertNull(SOAPUtil.getHTTPRequestHeader(stub, "X-A"));
        SOAPUtil.setHTTPRequestHeader(stub, "X-A", "1");
        assertEquals("1", SOAPUtil.getHTTPRequestHeader(stub, "X-A"));
        // Setting null removes the header.
        SOAPUtil.setHTTPRequestHeader(stub, "X-A", null);
        assertNull(SOAPUtil.getHTTPRequestHeader(stub, "X-A"));

        // A Hashtable under HTTP-Response-Headers is read as the response headers without any call
        // being made.
        stub._setProperty("HTTP-Response-Headers", new Hashtable<>(Map.of("X-B", "2")));
        assertEquals("2", SOAPUtil.getHTTPResponseHeader(stub, "X-B"));

        assertEquals("setHTTPHeader() service stub must not be null.",
            assertThrows(IllegalArgumentException.class, () -> SOAPUtil.setHTTPRequestHeader(null, "k", "v")).getMessage());
        assertEquals("setHTTPHeader() key must not be null.",
            assertThrows(IllegalArgumentException.class, () -> SOAPUtil.setHTTPRequestHeader(stub, null, "v")).getMessage());
        assertEquals("getHTTPHeader() key must not be null.",
            assertThrows(IllegalArgumentException.class, () -> SOAPUtil.getHTTPRequestHeader(stub, null)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> SOAPUtil.getHTTPResponseHeader(null, "k"));
    }

    @Test
    void wsSecurityGoesWithTheCallAndIsRequiredOfTheResponse() throws Exception
    {
        StringBuilder received = new StringBuilder();
        HttpServer server = endpoint(received);
        try {
            PingStub stub = new PingStub("ping.wsdl");
            // A script object works as the request configuration: the actions are separated by
            // spaces, and __SecretsMap gives each user's password.
            Object request = js("({action: 'UsernameToken Timestamp', user: 'clerk', passwordType: 'PasswordDigest', "
                + "__SecretsMap: {clerk: 'pw-1'}})");
            HashMap response = engine.resolve(new HashMap());
            // Requiring a timestamp in the response makes the reply fail, since it has no Security
            // header.
            response.put(SOAPUtil.WS_ACTION, SOAPUtil.WS_TIMESTAMP);
            SOAPUtil.setWSSecurityConfig(stub, request, response);
            SOAPUtil.setWSSecurityConfig(stub, engine.resolve(new HashMap()), null);
            // After both calls, the chain still holds two handlers, and the first configuration
            // still applies to request and response, as the checks below show, so the empty second
            // call does not undo it.
            assertEquals(2, stub._getService().getHandlerRegistry().getHandlerChain(stub.getPortName()).size());

            // The request is sent before the reply is rejected, so received still holds its
            // Security header.
            Exception refused = assertThrows(Exception.class, () -> stub.ping(url(server)));
            assertTrue(refused.getMessage().contains("Request does not contain required Security header"), refused.getMessage());
            String security = received.substring(received.indexOf("<wsse:Security"), received.indexOf("</wsse:Security>"));
            assertTrue(security.contains("<wsse:Username>clerk</wsse:Username>"), security);
            // Only the digest password type is checked; the Type attribute ends in
            // #PasswordDigest.
            assertTrue(security.contains("#PasswordDigest\">"), security);
            assertTrue(security.contains("<wsu:Timestamp"), security);
        } finally {
            server.stop(0);
        }
        assertEquals("setWSSecurityConfig() service stub must not be null.",
            assertThrows(NullPointerException.class, () -> SOAPUtil.setWSSecurityConfig(null, null, null)).getMessage());
        // An empty WSDL file name is rejected before anything else is configured.
        assertEquals("setWSSecurityConfig() no WSDL file name found.",
            assertThrows(NullPointerException.class, () -> SOAPUtil.setWSSecurityConfig(new PingStub(""), null, null)).getMessage());
    }

    @Test
    void signsAndEncryptsWithTheKeyStoreBesideTheWsdl() throws Exception
    {
        Files.createDirectories(Path.of("target/wss"));
        // keytool refuses to add an alias that already exists, so an earlier key store is deleted
        // first.
        Files.deleteIfExists(Path.of("target/wss/ping.jks"));
        // Uses keytool from the running JDK and requires exit code 0 before the test goes on.
        assertEquals(0, new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
            "-genkeypair", "-alias", "shop", "-keyalg", "RSA", "-dname", "CN=shop", "-storetype", "jks",
            "-keystore", "target/wss/ping.jks", "-storepass", "store-pw", "-keypass", "key-pw").start().waitFor());
        HashMap request = engine.resolve(new HashMap());
        request.put(SOAPUtil.WS_ACTION, SOAPUtil.WS_SIGNATURE + " " + SOAPUtil.WS_ENCRYPT);
        request.put(SOAPUtil.WS_USER, "shop");
        request.put(SOAPUtil.WS_ENCRYPTION_USER, "shop");
        // The secrets map gives the key password for alias shop, while the key store password
        // comes from the prefixed properties below.
        request.put(SOAPUtil.WS_SECRETS_MAP, js("({shop: 'key-pw'})"));
        // Signing and encryption each take their key store settings under their own key prefix.
        for (String prefix : new String[] {"__SignatureProp", "__EncryptionProp"}) {
            request.put(prefix + "KeystoreType", "jks");
            request.put(prefix + "KeystorePassword", "store-pw");
            request.put(prefix + "KeystoreAlias", "shop");
        }
        StringBuilder received = new StringBuilder();
        HttpServer server = endpoint(received);
        try {
            // The WSDL path names the directory where the key store was just created.
            PingStub stub = new PingStub("target/wss/ping.wsdl");
            SOAPUtil.setWSSecurityConfig(stub, request, null);
            assertEquals("pong", stub.ping(url(server)));
            // With no response configuration, the plain pong reply is accepted.
            assertTrue(received.indexOf("<ds:Signature") > 0 && received.indexOf("<xenc:EncryptedData") > 0, received.toString());
        } finally {
            server.stop(0);
        }
    }
}
