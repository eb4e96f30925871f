// Stand-in for the script platform (com.demandware.*), which can't be had: the handler that applies WS-Security to
// responses. The WS-Security processing is the platform's and is not rebuilt: messages pass unchanged.
package com.demandware.core.script.internal.webservices;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.GenericHandler;

public class WSS4JInInterceptor extends GenericHandler
{
    @Override
    public QName[] getHeaders()
    {
        return new QName[0];
    }
}
