// Stand-in for the script platform (com.demandware.*), which can't be had: an API object over an implementation object.
package com.demandware.core.script.capi.adapter;

public class Adapter<T> extends API
{
    protected T impl;

    public Adapter(T impl)
    {
        this.impl = impl;
    }

    public T __impl()
    {
        return impl;
    }

    public Object __unwrap()
    {
        return impl;
    }

    public Object valueOf()
    {
        return this;
    }
}
