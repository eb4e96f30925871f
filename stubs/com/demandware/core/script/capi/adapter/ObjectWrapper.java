// Stand-in for the script platform (com.demandware.*), which can't be had: wraps an implementation object for scripts.
package com.demandware.core.script.capi.adapter;

public interface ObjectWrapper<W, I>
{
    W wrap(I impl);
}
