// Stand-in for the script platform (com.demandware.*), which can't be had: an API object that knows its factory.
package com.demandware.core.script.capi.adapter;

public interface FactoryAwareAPI<F>
{
    F __factory();
}
