// Stand-in for the script platform (com.demandware.*), which can't be had: turns API objects back into the objects they wrap.
package com.demandware.core.script.capi.adapter;

public class AdapterFactory
{
    public static Object toInternal(Object object)
    {
        return object instanceof Adapter ? ((Adapter<?>)object).__unwrap() : object;
    }
}
