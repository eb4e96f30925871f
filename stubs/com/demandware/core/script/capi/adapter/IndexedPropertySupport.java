// Stand-in for the script platform (com.demandware.*), which can't be had: index access from scripts (obj[i]).
package com.demandware.core.script.capi.adapter;

public interface IndexedPropertySupport extends CollectionSupport
{
    boolean __has(int index);

    Object __get(int index);

    void __put(int index, Object value);

    void __delete(int index);
}
