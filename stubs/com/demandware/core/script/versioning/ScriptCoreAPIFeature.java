// Stand-in for the script platform (com.demandware.*), which can't be had: switchable behaviours of the script API.
// A feature is on when the system property of its name is "true".
package com.demandware.core.script.versioning;

public enum ScriptCoreAPIFeature
{
    COLLECTION_FACTORY_WRAPITERATOR_ENSURE_STABLE_OBJECT,
    COLLECTION_FACTORY_WRAP_CREATE_DIRECT_VIEW;

    public boolean isEnabled()
    {
        return Boolean.getBoolean(name());
    }
}
