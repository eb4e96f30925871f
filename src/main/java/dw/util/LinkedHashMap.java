/*
 * Script map backed by a java.util.LinkedHashMap, so iteration follows insertion order. The
 * factory makes instances that wrap keys and values with the generic object wrapper, while the
 * public constructor builds an empty map without a factory.
 */
package dw.util;

import com.demandware.core.script.capi.adapter.ObjectWrapper;

public class LinkedHashMap extends Map<java.util.LinkedHashMap<Object, Object>, LinkedHashMap.Factory> {
    public static class Factory extends AbstractFactory<LinkedHashMap, java.util.LinkedHashMap<Object, Object>> {
        @Override
        public LinkedHashMap ctor(java.util.LinkedHashMap<Object, Object> impl) {
            return new LinkedHashMap(this, impl, getGenericObjectWrapper(), getGenericObjectWrapper());
        }
    }

    public LinkedHashMap() {
        this(new java.util.LinkedHashMap<Object, Object>());
    }

    protected LinkedHashMap(LinkedHashMap.Factory factory, java.util.LinkedHashMap<Object, Object> impl, ObjectWrapper<?, ?> keyWrapper, ObjectWrapper<?, ?> valueWrapper) {
        super(factory, impl, keyWrapper, valueWrapper);
    }

    protected LinkedHashMap(java.util.LinkedHashMap<Object, Object> impl) {
        super(impl);
    }

    /**
     * The shallow copy keeps the insertion order and shares key and value objects with this map.
     */
    @Override
    public LinkedHashMap clone() {
        return __factory().wrap((java.util.LinkedHashMap<Object, Object>) impl.clone());
    }
}
