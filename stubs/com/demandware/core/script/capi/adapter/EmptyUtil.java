// Stand-in for the script platform (com.demandware.*), which can't be had: the script notion of an empty value.
package com.demandware.core.script.capi.adapter;

import java.lang.reflect.Array;

public class EmptyUtil
{
    public static boolean empty(Object object)
    {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence)object).length() == 0;
        }
        if (object instanceof java.util.Collection) {
            return ((java.util.Collection<?>)object).isEmpty();
        }
        if (object instanceof java.util.Map) {
            return ((java.util.Map<?, ?>)object).isEmpty();
        }
        if (object.getClass().isArray()) {
            return Array.getLength(object) == 0;
        }
        return object instanceof EmptySupport && ((EmptySupport)object).__empty();
    }
}
