/*
 * Exposes a Map.Entry to scripts and passes the key and the value through their own wrappers each
 * time they are read. A null key or value, or a null wrapper, leaves the raw object. Only the
 * nested factory can create instances, and it uses the injected generic object wrapper for both.
 */
package dw.util;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.GenericObjectWrapper;
import com.demandware.core.script.capi.adapter.ObjectWrapper;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

import org.springframework.beans.factory.annotation.Autowired;

public class MapEntry extends Adapter2<java.util.Map.Entry<Object, Object>, MapEntry.Factory> {

    private final ObjectWrapper<?, ?> keyWrapper;

    private final ObjectWrapper<?, ?> valueWrapper;

    public static class Factory extends SimpleAdapterFactory<MapEntry, java.util.Map.Entry<Object, Object>> {

        @Autowired
        private GenericObjectWrapper genericObjectWrapper;

        @Override
        public MapEntry ctor(java.util.Map.Entry<Object, Object> impl) {
            return new MapEntry(this, impl, genericObjectWrapper, genericObjectWrapper);
        }
    }

    private MapEntry(Factory factory, java.util.Map.Entry<Object, Object> impl, ObjectWrapper<?, ?> keyWrapper, ObjectWrapper<?, ?> valueWrapper) {
        super(factory, impl);
        this.keyWrapper = keyWrapper;
        this.valueWrapper = valueWrapper;
    }

    public Object getKey() {
        return wrapKey(impl.getKey());
    }

    public Object getValue() {
        return wrapValue(impl.getValue());
    }

    /**
     * The raw cast lets a wrapper declared for any source type be applied to a key typed as
     * Object; wrapValue below relies on the same cast.
     */
    protected Object wrapKey(Object element) {
        return (keyWrapper != null && element != null) ? ((ObjectWrapper) keyWrapper).wrap(element) : element;
    }

    protected Object wrapValue(Object element) {
        return (valueWrapper != null && element != null) ? ((ObjectWrapper) valueWrapper).wrap(element) : element;
    }

}
