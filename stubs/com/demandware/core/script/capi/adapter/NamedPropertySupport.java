// Stand-in for the script platform (com.demandware.*), which can't be had: named property access from scripts (obj.name).
package com.demandware.core.script.capi.adapter;

public interface NamedPropertySupport
{
    boolean __has(String name);

    Object __get(String name);
}
