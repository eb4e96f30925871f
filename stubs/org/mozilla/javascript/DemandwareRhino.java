// Stand-in for the script platform (com.demandware.*), which can't be had: the script file and line a running script
// is at, read from Rhino's own stack (package-private in Rhino, hence this package).
package org.mozilla.javascript;

public class DemandwareRhino
{
    public static String getSourcePositionFromStack(int[] linep)
    {
        return Context.getSourcePositionFromStack(linep);
    }
}
