// Stand-in for the script platform (com.demandware.*), which can't be had: XML for SOAP headers and the WS-Security
// settings of a script, as SOAPUtil calls them.
package com.demandware.core.script.internal.webservices;

import com.demandware.core.script.capi.adapter.AdapterFactory;
import com.demandware.core.script.util.ScriptUtil;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.SOAPElement;

import org.apache.axis.message.MessageElement;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SOAPUtilImpl
{
    /** Parses the XML, namespace-aware, into a SOAP element. */
    public static SOAPElement toSOAPElement(Reader reader) throws SAXException, IOException
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        try {
            return toSOAPElement(factory.newDocumentBuilder().parse(new InputSource(reader)));
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SOAPElement toSOAPElement(Node node)
    {
        return new MessageElement(node instanceof Document ? ((Document)node).getDocumentElement() : (Element)node);
    }

    /**
     * The script's settings for one flow - a java.util.Map, a dw.util.Map or a script object -
     * as a new map, with the WSDL file name beside them for the handlers to find key stores;
     * null for no settings.
     */
    public static Map convertHandlerMap(String flow, Object conf, String wsdlFileName)
    {
        Object settings = AdapterFactory.toInternal(conf);
        Map map = new HashMap();
        if (settings instanceof Scriptable) {
            for (Object id : ((Scriptable)settings).getIds()) {
                map.put(id.toString(), ScriptUtil.toJava(ScriptableObject.getProperty((Scriptable)settings, id.toString())));
            }
        } else if (settings instanceof Map) {
            map.putAll((Map)settings);
        } else {
            return null;
        }
        if (!map.isEmpty()) {
            map.put("__wsdlFileName", wsdlFileName);
        }
        return map;
    }
}
