// Stand-in for the script platform (com.demandware.*), which can't be had: a script array (a Rhino NativeArray) of wrapped elements.
package com.demandware.core.script.capi.adapter;

import org.mozilla.javascript.NativeArray;

public class NativeScriptArray extends NativeArray
{
    private NativeScriptArray(Object[] elements)
    {
        super(elements);
    }

    public static NativeScriptArray create(java.util.Collection<?> collection, ObjectWrapper wrapper, int start, int count)
    {
        Object[] elements = new Object[count];
        java.util.Iterator<?> iterator = collection.iterator();
        for (int i = 0; i < start + count; i++) {
            Object element = iterator.next();
            if (i >= start) {
                elements[i - start] = element == null ? null : wrapper.wrap(element);
            }
        }
        return new NativeScriptArray(elements);
    }

    public static NativeScriptArray createEmpty()
    {
        return new NativeScriptArray(new Object[0]);
    }
}
