// Stand-in for the script platform (com.demandware.*), which can't be had: the iterators a script loops over.
package com.demandware.core.script.internal.engine;

import com.demandware.core.script.capi.adapter.ObjectWrapper;

public class ScriptIterator
{
    /** Yields the indexes 0, 1, 2 ... one per element. */
    public static class CountIterator implements java.util.Iterator<Object>
    {
        private final java.util.Iterator<?> source;

        private int count;

        public CountIterator(java.util.Iterator<?> source)
        {
            this.source = source;
        }

        @Override
        public boolean hasNext()
        {
            return source.hasNext();
        }

        @Override
        public Object next()
        {
            source.next();
            return count++;
        }
    }

    /** Yields the wrapped elements. */
    public static class JS17Iterator implements java.util.Iterator<Object>
    {
        private final java.util.Iterator<?> source;

        private final ObjectWrapper wrapper;

        public JS17Iterator(java.util.Iterator<?> source, ObjectWrapper<?, ?> wrapper)
        {
            this.source = source;
            this.wrapper = wrapper;
        }

        @Override
        public boolean hasNext()
        {
            return source.hasNext();
        }

        @Override
        public Object next()
        {
            Object element = source.next();
            return wrapper == null || element == null ? element : wrapper.wrap(element);
        }
    }
}
