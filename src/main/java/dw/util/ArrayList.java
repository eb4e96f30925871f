/*
 * Wraps a java.util.ArrayList as a script list. The factory wraps existing lists, while the public
 * constructors fill a new backing list from a collection, an iterator or an argument list.
 * Elements given to the varargs constructor are stored in their internal form.
 */
package dw.util;

import com.demandware.core.script.capi.adapter.ObjectWrapper;

import org.springframework.beans.factory.annotation.Autowired;

public class ArrayList extends List<java.util.ArrayList<Object>, ArrayList.Factory>
{
    /**
     * Spring-managed factory; the empty list and the sub-list factory both come from the injected
     * List.Factory.
     */
    public static class Factory extends Collection.AbstractFactory<ArrayList, java.util.ArrayList<Object>>
        implements ListFactories
    {
        @Autowired
        private List.Factory subListFactory;

        @Override
        public List.Factory getSubListFactory()
        {
            return subListFactory;
        }


        @Override
        public ArrayList ctor(java.util.ArrayList<Object> iobj)
        {
            return new ArrayList(this, iobj, getGenericObjectWrapper());
        }

        @Override
        public List<?, ?> getEmptyList()
        {
            return subListFactory.getEmptyList();
        }
    }


    protected ArrayList(ArrayList.Factory factory, java.util.ArrayList<Object> iobj, ObjectWrapper<?, ?> elementWrapper)
    {
        super(factory, iobj, elementWrapper);
    }


    protected ArrayList(java.util.ArrayList<Object> iobj)
    {
        super(iobj);
    }


    public ArrayList()
    {
        super(new java.util.ArrayList<Object>());
    }


    public ArrayList(Collection<java.util.Collection<Object>, ?> collection)
    {
        super(new java.util.ArrayList<Object>(collection.__impl()));
    }


    /**
     * Drains the script iterator's underlying Java iterator, storing elements as they come without
     * toStorableElement.
     */
    public ArrayList(Iterator<java.util.Iterator<Object>> iterator)
    {
        super(new java.util.ArrayList<Object>());
        java.util.Iterator<Object> javaIterator = iterator.__impl();
        while (javaIterator.hasNext()) {
            impl.add(javaIterator.next());
        }
    }


    public ArrayList(Object... values)
    {
        // A null varargs array stands for one null argument, so capacity 1 holds that single null
        // element.
        super(new java.util.ArrayList<Object>(values != null ? values.length : 1));
        if (values == null) {
            impl.add(null);
        } else {
            for (int i = 0; i < values.length; i++) {
                impl.add(toStorableElement(values[i]));
            }
        }
    }

    @Override
    public ArrayList clone() {
    	// java.util.ArrayList.clone is shallow: the copy shares element objects but has its own
    	// backing array.
    	return __factory().wrap((java.util.ArrayList<Object>)impl.clone());
    }
}
