// Stand-in for the script platform (com.demandware.*), which can't be had: base class of the script API classes.
package com.demandware.core.script.capi.adapter;

public class API
{
}
