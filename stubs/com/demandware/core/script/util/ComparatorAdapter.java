// Stand-in for the script platform (com.demandware.*), which can't be had: orders by a script function, by the sign of
// the number it returns for two elements.
package com.demandware.core.script.util;

import com.demandware.core.script.capi.adapter.scriptobject.JSFunction;

import java.util.Comparator;

import org.mozilla.javascript.Context;

public class ComparatorAdapter implements Comparator<Object>
{
    private final JSFunction function;

    public ComparatorAdapter(JSFunction function)
    {
        this.function = function;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return (int)Math.signum(Context.toNumber(function.call(o1, o2)));
    }
}
