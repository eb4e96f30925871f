/*
 * Adapts a Java iterator for scripts. next passes each element through the element wrapper, and
 * asList drains the remaining elements into a script list built by the injected list factory.
 * Every read consumes the underlying iterator, so once asList or a loop has run, hasNext is false
 * and the same elements cannot be read again.
 */
package dw.util;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.EmptySupport;
import com.demandware.core.script.capi.adapter.GenericObjectWrapper;
import com.demandware.core.script.capi.adapter.ObjectWrapper;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;
import com.demandware.core.script.internal.engine.ScriptIterator;

import org.springframework.beans.factory.annotation.Autowired;

public class Iterator<T extends java.util.Iterator<?>> extends Adapter2<T, Iterator.Factory> implements EmptySupport {

    private final ObjectWrapper<?, ?> elementWrapper;

    public static class Factory extends SimpleAdapterFactory<dw.util.Iterator<java.util.Iterator<?>>, java.util.Iterator<?>> {
        @Autowired
        private List.Factory listFactory;

        @Autowired
        private GenericObjectWrapper genericObjectWrapper;

        @Override
        public Iterator<java.util.Iterator<?>> ctor(java.util.Iterator<?> impl) {
            return new Iterator<java.util.Iterator<?>>(this, impl, genericObjectWrapper);
        }

        public List.Factory getListFactory() {
            return listFactory;
        }

        /**
         * Unlike ctor, this lets the caller choose the element wrapper; a null iterator gives null
         * rather than an adapter.
         */
        public Iterator<java.util.Iterator<?>> wrap(java.util.Iterator<?> impl, ObjectWrapper<?, ?> elementWrapper) {
            if (impl == null) {
                return null;
            }
            return new Iterator<java.util.Iterator<?>>(this, impl, elementWrapper);
        }
    }

    protected Iterator(Factory factory, T impl, ObjectWrapper<?, ?> elementWrapper) {
        super(factory, impl);
        this.elementWrapper = elementWrapper;
    }

    public boolean hasNext() {
        return impl.hasNext();
    }

    public Object next() {
        return wrapElement(impl.next());
    }

    /**
     * A null element or a null wrapper leaves the element as it is.
     */
    protected Object wrapElement(Object element) {
        return (elementWrapper != null && element != null) ? ((ObjectWrapper) elementWrapper).wrap(element) : element;
    }

    public ObjectWrapper<?, ?> __elementWrapper() {
        return elementWrapper;
    }

    public List<java.util.List<Object>, ?> asList() {
        java.util.ArrayList<Object> al = new java.util.ArrayList<Object>();

        while (impl.hasNext()) {
            // The quota is consulted only once the list holds 1000 elements, and then before each
            // further add.
            if (al.size() >= 1000) {
                Collection.collectionSizeQuota.check(al.size());
            }
            al.add(impl.next());
        }

        return __factory().getListFactory().wrap(al);
    }

    /**
     * Skips start elements, then collects up to count. With start 2 and count 3, it reads five
     * elements and returns those at positions 2, 3 and 4. Negative arguments become 0, and a count
     * of 0 returns an empty list without touching the iterator.
     */
    public List<java.util.List<Object>, ?> asList(int start, int count) {
        if (count >= 1000) {
            Collection.collectionSizeQuota.check(count);
        }
        java.util.ArrayList<Object> al = new java.util.ArrayList<Object>();

        if (start < 0) {
            start = 0;
        }
        if (count < 0) {
            count = 0;
        }

        if (count == 0) {
            return __factory().getListFactory().wrap(al);
        }

        int i = 0;
        while (impl.hasNext()) {
            if (i >= start) {
                al.add(impl.next());
            } else {
                // Skipped elements still have to be read so that the first element collected is
                // the one at position start.
                impl.next(); // must be called
            }

            // The loop also ends earlier when the iterator runs out, which yields a shorter list.
            if (++i >= start + count) {
                break;
            }
        }

        return __factory().getListFactory().wrap(al);
    }

    /**
     * keysOnly gives a CountIterator over the same iterator; otherwise JS17Iterator also receives
     * the element wrapper.
     */
    public synchronized Object __iterator__(boolean keysOnly) {
        if (keysOnly) {
            return new ScriptIterator.CountIterator(impl);
        } else {
            return new ScriptIterator.JS17Iterator(impl, elementWrapper);
        }
    }

    /**
     * Reports whether anything remains to be read, not whether the source ever had elements.
     */
    public boolean __empty() {
        return !hasNext();
    }
}
