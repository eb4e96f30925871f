// Stand-in for the script platform (com.demandware.*), which can't be had: the ids a script enumerates on an object.
package com.demandware.core.script.capi.adapter;

public class IdArray
{
    public static final Object[] EMTPY_IDS = new Object[0];

    public static Object[] createIdArray(int size)
    {
        Object[] ids = new Object[size];
        for (int i = 0; i < size; i++) {
            ids[i] = i;
        }
        return ids;
    }
}
