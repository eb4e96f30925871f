// Stand-in for the script platform (com.demandware.*), which can't be had: an object that tells scripts whether it is empty.
package com.demandware.core.script.capi.adapter;

public interface EmptySupport
{
    boolean __empty();
}
