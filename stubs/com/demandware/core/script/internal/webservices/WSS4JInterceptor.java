// Stand-in for the script platform (com.demandware.*), which can't be had: what the request and the response handler
// share. Each is WSS4J 1.5's JAX-RPC handler, which applies WS-Security to the message, with the script's settings:
// options from the handler config's __wss4jConfigMap, then from the handler config itself (deployment, flow);
// passwords by name from __SecretsMap; Merlin key stores from the __SignatureProp* and __EncryptionProp* settings,
// the key store file lying beside the WSDL file (orders.wsdl with type jks: orders.jks).
package com.demandware.core.script.internal.webservices;

import com.demandware.core.script.capi.adapter.AdapterFactory;
import com.demandware.core.script.util.ScriptUtil;

import java.util.Map;
import java.util.Properties;

import javax.security.auth.callback.CallbackHandler;

import org.apache.commons.io.FilenameUtils;
import org.apache.ws.security.WSPasswordCallback;
import org.apache.ws.security.components.crypto.Crypto;
import org.apache.ws.security.components.crypto.CryptoFactory;
import org.apache.ws.security.components.crypto.Merlin;
import org.apache.ws.security.handler.RequestData;
import org.apache.ws.security.handler.WSS4JHandler;

abstract class WSS4JInterceptor extends WSS4JHandler
{
    @Override
    public Object getOption(String key)
    {
        Map settings = (Map)super.getOption("__wss4jConfigMap");
        Object value = settings == null ? null : settings.get(key);
        return value != null ? value : super.getOption(key);
    }

    @Override
    public WSPasswordCallback getPassword(String name, int action, String classOption, String referenceProperty, RequestData data)
    {
        WSPasswordCallback callback = new WSPasswordCallback(name, WSPasswordCallback.UNKNOWN);
        callback.setPassword(secret(name));
        return callback;
    }

    @Override
    protected CallbackHandler getPasswordCB(RequestData data)
    {
        return callbacks -> {
            for (Object callback : callbacks) {
                ((WSPasswordCallback)callback).setPassword(secret(((WSPasswordCallback)callback).getIdentifier()));
            }
        };
    }

    @Override
    public Crypto loadSignatureCrypto(RequestData data)
    {
        return loadCrypto("__SignatureProp");
    }

    @Override
    protected Crypto loadEncryptionCrypto(RequestData data)
    {
        return loadCrypto("__EncryptionProp");
    }

    @Override
    protected Crypto loadDecryptionCrypto(RequestData data)
    {
        return loadCrypto("__EncryptionProp");
    }

    private String secret(String name)
    {
        Object secrets = AdapterFactory.toInternal(getOption("__SecretsMap"));
        return secrets instanceof Map ? (String)ScriptUtil.toJava(((Map)secrets).get(name)) : null;
    }

    private Crypto loadCrypto(String prefix)
    {
        Object type = getOption(prefix + "KeystoreType");
        if (type == null) {
            return null;
        }
        Properties properties = new Properties();
        properties.put("org.apache.ws.security.crypto.merlin.file",
            FilenameUtils.removeExtension((String)getOption("__wsdlFileName")) + "." + type);
        properties.put("org.apache.ws.security.crypto.merlin.keystore.type", type);
        for (String name : new String[] {"Password", "Alias"}) {
            Object value = getOption(prefix + "Keystore" + name);
            if (value != null) {
                properties.put("org.apache.ws.security.crypto.merlin.keystore." + name.toLowerCase(), value);
            }
        }
        return CryptoFactory.getInstance(Merlin.class.getName(), properties);
    }
}
