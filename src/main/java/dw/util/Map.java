/*
 * Adapts a Java map for scripts: keys and values are converted with AdapterFactory.toInternal
 * before storing, and values returned by put and get pass through the value wrapper. Wrappers come
 * from the four-argument constructor, or, for maps built from the implementation alone, from
 * __resolveFactory, which takes the factory's generic wrapper. Until then both wrappers are null
 * and reads return the stored objects unwrapped.
 */
package dw.util;

import com.demandware.core.script.capi.adapter.APIFactory;
import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.AdapterFactory;
import com.demandware.core.script.capi.adapter.GenericObjectWrapper;
import com.demandware.core.script.capi.adapter.ObjectWrapper;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * Base of the script maps: stores keys and values as implementation objects and wraps them when they are read.
 */
public class Map<T extends java.util.Map<Object, Object>, F extends APIFactory> extends Adapter2<T, F>
{
    /**
     * Factory base whose generic wrapper is injected by Spring; __resolveFactory casts the map's
     * factory to this type, so maps built with one argument need such a factory.
     */
    public static abstract class AbstractFactory<T, S> extends SimpleAdapterFactory<T, S>
    {
        @Autowired
        private GenericObjectWrapper genericObjectWrapper;

        public GenericObjectWrapper getGenericObjectWrapper()
        {
            return genericObjectWrapper;
        }
    }

    private ObjectWrapper<?, ?> keyWrapper;

    private ObjectWrapper<?, ?> valueWrapper;

    protected Map(F factory, T impl, ObjectWrapper<?, ?> keyWrapper, ObjectWrapper<?, ?> valueWrapper)
    {
        super(factory, impl);
        this.keyWrapper = keyWrapper;
        this.valueWrapper = valueWrapper;
    }

    /**
     * The wrappers are resolved with the factory in __resolveFactory(ApplicationContext).
     */
    protected Map(T impl)
    {
        super(null, impl);
    }

    public Object put(Object key, Object value)
    {
        // The previous value from the underlying map is wrapped, and null stays null.
        return wrap(valueWrapper, impl.put(AdapterFactory.toInternal(key), AdapterFactory.toInternal(value)));
    }

    public Object get(Object key)
    {
        return wrap(valueWrapper, impl.get(AdapterFactory.toInternal(key)));
    }

    protected Object wrapKey(Object key)
    {
        return wrap(keyWrapper, key);
    }

    private static Object wrap(ObjectWrapper<?, ?> wrapper, Object element)
    {
        // A null wrapper or null element passes through unchanged; the raw cast lets a wildcard
        // wrapper take any element.
        return (wrapper != null && element != null) ? ((ObjectWrapper)wrapper).wrap(element) : element;
    }

    public ObjectWrapper<?, ?> __keyWrapper()
    {
        return keyWrapper;
    }

    public ObjectWrapper<?, ?> __valueWrapper()
    {
        return valueWrapper;
    }

    @Override
    public void __resolveFactory(ApplicationContext applicationContext)
    {
        super.__resolveFactory(applicationContext);

        // Only a null key wrapper triggers this, so wrappers given to the four-argument
        // constructor are kept.
        if (keyWrapper == null) {
            keyWrapper = valueWrapper = ((AbstractFactory<?, ?>)__factory()).getGenericObjectWrapper();
        }
    }
}
