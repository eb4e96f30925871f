/*
 * Script set backed by a java.util.LinkedHashSet, which iterates in insertion order. Instances
 * made by the factory wrap elements with the generic object wrapper, while the public constructors
 * start without a factory.
 */
package dw.util;

import com.demandware.core.script.capi.adapter.ObjectWrapper;

public class LinkedHashSet extends Set<java.util.LinkedHashSet<Object>, LinkedHashSet.Factory> {
    public static class Factory extends AbstractFactory<LinkedHashSet, java.util.LinkedHashSet<Object>> {
        @Override
        public LinkedHashSet ctor(java.util.LinkedHashSet<Object> impl) {
            return new LinkedHashSet(this, impl, getGenericObjectWrapper());
        }
    }

    public LinkedHashSet() {
        this(new java.util.LinkedHashSet<Object>());
    }

    protected LinkedHashSet(LinkedHashSet.Factory factory, java.util.LinkedHashSet<Object> impl, ObjectWrapper<?, ?> wrapper) {
        super(factory, impl, wrapper);
    }

    protected LinkedHashSet(java.util.LinkedHashSet<Object> impl) {
        super(impl);
    }

    /**
     * Copies the raw elements in the given collection's iteration order and keeps the first of any
     * duplicates.
     */
    public LinkedHashSet(Collection<java.util.Collection<Object>, ?> collection) {
        super(new java.util.LinkedHashSet(collection.__impl()));
    }

    /**
     * The copy is shallow: it keeps the order and shares the element objects.
     */
    @Override
    public LinkedHashSet clone() {
        return __factory().wrap((java.util.LinkedHashSet<Object>) impl.clone());
    }
}
