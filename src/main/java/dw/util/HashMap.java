/*
 * Script map backed by a java.util.HashMap. The factory creates instances whose keys and values
 * pass through the generic object wrapper, while the public constructor builds an empty map
 * without a factory.
 */
package dw.util;

import com.demandware.core.script.capi.adapter.ObjectWrapper;

public class HashMap extends Map<java.util.HashMap<Object, Object>, HashMap.Factory> {
    public static class Factory extends AbstractFactory<HashMap, java.util.HashMap<Object, Object>> {
        @Override
        public HashMap ctor(java.util.HashMap<Object, Object> impl) {
            return new HashMap(this, impl, getGenericObjectWrapper(), getGenericObjectWrapper());
        }
    }

    public HashMap() {
        this(new java.util.HashMap<Object, Object>());
    }

    protected HashMap(HashMap.Factory factory, java.util.HashMap<Object, Object> impl, ObjectWrapper<?, ?> keyWrapper, ObjectWrapper<?, ?> valueWrapper) {
        super(factory, impl, keyWrapper, valueWrapper);
    }

    protected HashMap(java.util.HashMap<Object, Object> impl) {
        super(impl);
    }

    /**
     * HashMap.clone is shallow: the copy has its own table but shares key and value objects with
     * this map.
     */
    @Override
    public HashMap clone() {
        return __factory().wrap((java.util.HashMap<Object, Object>)impl.clone());
    }
}
