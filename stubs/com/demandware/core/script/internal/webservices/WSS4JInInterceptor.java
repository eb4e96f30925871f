// Stand-in for the script platform (com.demandware.*), which can't be had: the handler that checks and removes
// WS-Security of responses, through WSS4J (see WSS4JInterceptor).
package com.demandware.core.script.internal.webservices;

public class WSS4JInInterceptor extends WSS4JInterceptor
{
}
