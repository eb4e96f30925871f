// Stand-in for the script platform (com.demandware.*), which can't be had: marker of the factories that make API objects.
package com.demandware.core.script.capi.adapter;

public interface APIFactory<T>
{
}
