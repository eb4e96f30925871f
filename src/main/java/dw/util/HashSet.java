/*
 * Script set backed by a java.util.HashSet. Instances made by the factory wrap elements with the
 * generic object wrapper, while the public constructors create sets without a factory.
 */
package dw.util;

import com.demandware.core.script.capi.adapter.ObjectWrapper;

public class HashSet extends Set<java.util.HashSet<Object>, HashSet.Factory> {
    public static class Factory extends AbstractFactory<HashSet, java.util.HashSet<Object>> {
        @Override
        public HashSet ctor(java.util.HashSet<Object> impl) {
            return new HashSet(this, impl, getGenericObjectWrapper());
        }
    }

    public HashSet() {
        this(new java.util.HashSet<Object>());
    }

    protected HashSet(HashSet.Factory factory, java.util.HashSet<Object> impl, ObjectWrapper<?, ?> wrapper) {
        super(factory, impl, wrapper);
    }

    protected HashSet(java.util.HashSet<Object> impl) {
        super(impl);
    }

    /**
     * Copies the raw elements of the given collection and drops duplicates; later changes to
     * either set do not reach the other.
     */
    public HashSet(Collection<java.util.Collection<Object>, ?> collection) {
        super(new java.util.HashSet(collection.__impl()));
    }

    @Override
    public HashSet clone() {
        return __factory().wrap((java.util.HashSet<Object>)impl.clone());
    }

    /**
     * Gives an empty HashSet with initial capacity s.
     */
    @Override
    protected java.util.Collection<Object> createUnwrappedCollection(int s) {
        return new java.util.HashSet<Object>(s);
    }
}
