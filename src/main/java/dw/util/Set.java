/*
 * Wraps a java.util.Set for script code, built either by Set.Factory with an element wrapper or,
 * for the shared EMPTY_SET, from the bare set alone. That bare instance gets its factory later,
 * when __resolveFactory looks up Set.Factory in the Spring context.
 */
package dw.util;

import com.demandware.core.script.capi.adapter.APIFactory;
import com.demandware.core.script.capi.adapter.ObjectWrapper;

import java.util.Collections;

import org.springframework.context.ApplicationContext;

/**
 * The Set class represents a collection of unique objects. For a complete description of
 * this interface see the JavaDoc for java.util.Set.
 */
public class Set<T extends java.util.Set<?>, F extends APIFactory & Collection.CollectionFactories> extends Collection<T, F>
{
    public static class Factory extends Collection.AbstractFactory<Set<java.util.Set<?>, Set.Factory>, java.util.Set<?>>
    {
        @Override
        public Set<java.util.Set<?>, Set.Factory> ctor( java.util.Set<?> iobj )
        {
            return new Set<java.util.Set<?>, Set.Factory>(this, iobj, getGenericObjectWrapper());
        }
    }

    /**
     * Backed by Collections.emptySet(), so it cannot be modified, and it starts with no factory.
     */
    public static Set<java.util.Set<Object>, ?> EMPTY_SET = new Set<>(Collections.emptySet());

    protected Set( F factory, T iobj, ObjectWrapper<?, ?> elementWrapper )
    {
        super( factory, iobj, elementWrapper, true);
    }

    protected Set( T iobj )
    {
        super( iobj );
    }

    @Override
    public void __resolveFactory( ApplicationContext applicationContext ) {
        // Only the shared empty set is filled in here, and only while its factory is still null;
        // it is set before the superclass resolution runs.
        if( factory == null && this == EMPTY_SET ) {
            factory = (F)applicationContext.getBean( Set.Factory.class );
        }
        super.__resolveFactory( applicationContext );
    }
}
