// Stand-in for the script platform (com.demandware.*), which can't be had: the handler that applies WS-Security to
// requests, through WSS4J (see WSS4JInterceptor).
package com.demandware.core.script.internal.webservices;

public class WSS4JOutInterceptor extends WSS4JInterceptor
{
}
