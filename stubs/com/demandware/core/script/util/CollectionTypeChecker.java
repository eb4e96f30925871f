// Stand-in for the script platform (com.demandware.*), which can't be had: tells collections that may be changed.
package com.demandware.core.script.util;

public class CollectionTypeChecker
{
    /** False for the JDK's unmodifiable and immutable collections. */
    public boolean isModificationAllowed(java.util.Collection<?> collection)
    {
        String type = collection.getClass().getName();
        return !type.startsWith("java.util.Collections$Unmodifiable") && !type.startsWith("java.util.ImmutableCollections$");
    }
}
