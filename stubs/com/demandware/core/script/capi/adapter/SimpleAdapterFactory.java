// Stand-in for the script platform (com.demandware.*), which can't be had: a factory that wraps an implementation object in its API class.
package com.demandware.core.script.capi.adapter;

public abstract class SimpleAdapterFactory<T, S> implements APIFactory<T>
{
    protected abstract T ctor(S impl);

    public T wrap(Object impl)
    {
        return impl == null ? null : ctor((S)impl);
    }
}
