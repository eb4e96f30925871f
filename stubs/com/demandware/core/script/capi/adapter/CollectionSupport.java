// Stand-in for the script platform (com.demandware.*), which can't be had: an object whose ids a script can enumerate.
package com.demandware.core.script.capi.adapter;

public interface CollectionSupport extends EmptySupport
{
    Object[] __getIds();
}
