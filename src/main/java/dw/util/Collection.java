/*
 * Adapts a Java collection for scripts: the wrapper delegates to the backing collection, converts
 * incoming values with toStorableElement and wraps outgoing elements with the element wrapper. The
 * factory uses a feature flag to choose between wrapping a Java collection directly, with
 * modifiability decided by the type checker, and copying it into an ArrayList when wrapping is
 * enabled; iterators become eager copies or lazily filled lists. Mutators are synchronized, refuse
 * changes on unmodifiable wrappers and check the size quota before adding. For collections that
 * are not lists, index access walks a cached iterator, which is fast when indexes are read forward
 * in order.
 */
package dw.util;

import com.demandware.core.quota.Quota;
import com.demandware.core.script.capi.adapter.APIFactory;
import com.demandware.core.script.capi.adapter.Adapter;
import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.AdapterFactory;
import com.demandware.core.script.capi.adapter.GenericObjectWrapper;
import com.demandware.core.script.capi.adapter.IdArray;
import com.demandware.core.script.capi.adapter.IndexedPropertySupport;
import com.demandware.core.script.capi.adapter.NativeScriptArray;
import com.demandware.core.script.capi.adapter.ObjectWrapper;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;
import com.demandware.core.script.internal.engine.ScriptIterator;
import com.demandware.core.script.util.CollectionTypeChecker;
import com.demandware.core.script.versioning.ScriptCoreAPIFeature;

import java.util.AbstractList;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;

public class Collection<T extends java.util.Collection, F extends APIFactory & Collection.CollectionFactories> extends Adapter2<T, F> implements IndexedPropertySupport
{
    // Placeholder which is replaced when the application context is available.
    private static final ObjectWrapper<?, ?> UNDEFINED_WRAPPER = new ObjectWrapper<Object, Object>()
    {
        @Override
        public Object wrap(Object source)
        {
            // Wrappers built with the one-argument constructor hold this until __resolveFactory
            // swaps in the factory's generic wrapper, so reading wrapped elements before that
            // throws here.
            throw new UnsupportedOperationException("Call to __resolveFactory(ApplicationContext) missing?");
        }
    };

    /**
     * Lets collection wrappers reach the iterator factory and the element wrapper without knowing
     * the concrete factory type.
     */
    public interface CollectionFactories
    {
        public Iterator.Factory getCollectionIteratorFactory();
        public GenericObjectWrapper getGenericObjectWrapper();
    }

    /**
     * Base for collection factories; both dependencies are injected by Spring, so the getters
     * return null until injection has run.
     */
    public static abstract class AbstractFactory<T extends Adapter<? super S>, S> extends SimpleAdapterFactory<T, S> implements CollectionFactories
    {
        @Autowired
        private Iterator.Factory iteratorFactory;

        @Autowired
        private GenericObjectWrapper genericObjectWrapper;


        @Override
        public Iterator.Factory getCollectionIteratorFactory()
        {
            return iteratorFactory;
        }

        @Override
        public GenericObjectWrapper getGenericObjectWrapper()
        {
            return genericObjectWrapper;
        }
    }

    public static class Factory extends AbstractFactory<Collection<java.util.Collection, Factory>, java.util.Collection>
    {
        /**
         * Configured default, true when the property is absent; doWrap holds the value actually
         * used and can be overridden at runtime.
         */
        @Value("${demandware.script.wrapCollections:true}")
        private boolean wrapCollections;

        private boolean doWrap;

        @Autowired
        private CollectionTypeChecker collectionTypeChecker;

        public Collection<java.util.Collection, Factory> wrapIterator(java.util.Iterator<?> iobj)
        {
            // With the flag on, the iterator is drained right away into a private list; otherwise
            // elements are pulled on first access, so the result reflects the source only as of
            // that moment.
            if (ScriptCoreAPIFeature.COLLECTION_FACTORY_WRAPITERATOR_ENSURE_STABLE_OBJECT.isEnabled())
            {
                // wrap a private copy so the wrapped data stays stable
                return wrap(new CopiedCollection<>(iobj));
            } else {
                return wrap(new CollectionFromIterator<>(iobj));
            }
        }

        public Collection<java.util.Collection, Factory> wrapCopy(java.util.Collection<?> collection)
        {
            return wrap(new CopiedCollection<>(collection));
        }

        @Override
        public Collection<java.util.Collection, Factory> ctor(java.util.Collection iobj)
        {
            // Direct-view mode wraps iobj itself without copying, and the checker decides whether
            // script-side mutators are allowed.
            if (ScriptCoreAPIFeature.COLLECTION_FACTORY_WRAP_CREATE_DIRECT_VIEW.isEnabled())
            {
                if (!collectionTypeChecker.isModificationAllowed(iobj))
                {
                    return new Collection(this, iobj, getGenericObjectWrapper(), false);
                }
                return new Collection(this, iobj, getGenericObjectWrapper(), true);
            } else {
                // collections not created by this factory are copied into an ArrayList when wrapping is enabled
                if (this.doWrap && !(iobj instanceof CollectionFromIterator) && !(iobj instanceof CopiedCollection))
                {
                    // The copy detaches script changes from iobj; the two factory-made types are
                    // skipped because they already hold their own data.
                    return new Collection(this, new java.util.ArrayList(iobj), getGenericObjectWrapper(), true);
                }
                return new Collection(this, iobj, getGenericObjectWrapper(), true);
            }
        }

        /**
         * Runs after Spring injects wrapCollections and seeds the runtime flag from the
         * configuration.
         */
        @PostConstruct
        public void init()
        {
            this.doWrap = this.wrapCollections;
        }

        // null restores the configured default
        public void __setWrapCollections(Boolean wrapCollections) {
            if (wrapCollections == null) {
                this.doWrap = this.wrapCollections;
            } else {
                this.doWrap = wrapCollections;
            }
        }
    }


    /**
     * Shared by every wrapper; it is consulted only once a collection would reach 1000 elements.
     */
    static Quota collectionSizeQuota = Quota.get("api.dw.util.collectionSize");

    /**
     * Wraps elements read by index or by script iteration; it may be UNDEFINED_WRAPPER until the
     * factory is resolved.
     */
    private ObjectWrapper<?, ?> elementWrapper;
    private java.util.Iterator<Object> indexIterator; // used for java.util.Collections (not lists) that provide indexed access.
    /**
     * Index of the element last returned by indexIterator; MIN_VALUE marks no usable position, so
     * the next non-zero index rescans from the start.
     */
    private int pos = Integer.MIN_VALUE; // used for java.util.Collections (not lists) that provide indexed access.

    //please don't depend on this flag
    //For the new flow we need read only access to the wrapped collections
    //This flag should help us to get a read only access to it.
    private boolean isModifiable = true;

    protected Collection(F factory, T iobj, ObjectWrapper<?, ?> elementWrapper, boolean isModifiable)
    {
        super(factory, iobj);

        this.elementWrapper = elementWrapper;
        this.isModifiable = isModifiable;

    }


    /**
     * Builds a wrapper with no factory yet; the element wrapper stays the placeholder until
     * __resolveFactory runs.
     */
    protected Collection(T iobj)
    {
        super(null, iobj);
        elementWrapper = UNDEFINED_WRAPPER;
    }

    /**
     * Checks if adding object to a collection does not exceed a quota.<br>
     * Override in subclasses to check other quotas like heap size etc.
     */
    protected boolean checkAddQuota(int increase)
    {
        // Example: with 998 elements and 5 new ones, newsize is 1003, so the quota sees 1003; with
        // 10 elements and 5 new ones no check is made. The method otherwise always returns true,
        // so a limit only takes effect through what Quota.check does.
        final int newsize = size() + increase;
        if (newsize >= 1000)
        {
            collectionSizeQuota.check(newsize);
        }
        return true;
    }


    public synchronized boolean add(Object... values)
    {
        if(!isModifiable)
        {
            throw new UnsupportedOperationException("The collection is not modifiable.");
        }

        // A null varargs array stands for a single null argument, which is stored as is.
        if (values == null)
        {
            checkAddQuota(1);
            return impl.add(null);
        }

        checkAddQuota(values.length);
        boolean changed = false;
        for (int i = 0; i < values.length; i++)
        {
            // The non-short-circuit |= adds every element, and the result is true if any add
            // changed the collection.
            changed |= impl.add(toStorableElement(values[i]));
        }
        return changed;
    }

    /**
     *
     * @param o     Object to add to collection.
     * @return true if item was added
     */
    public synchronized boolean add1(Object o)
    {
        // Single-element variant; unlike add, a null o still goes through toStorableElement.
        if(!isModifiable)
        {
            throw new UnsupportedOperationException("The collection is not modifiable.");
        }
        checkAddQuota(1);
        return impl.add(toStorableElement(o));
    }


    public synchronized boolean addAll(Collection collection)
    {
        if(!isModifiable)
        {
            throw new UnsupportedOperationException("The collection is not modifiable.");
        }
        if (collection != null)
        {
            checkAddQuota(collection.size());
            // The other collection's implementation objects are added as they are, without
            // toStorableElement; a null argument changes nothing and returns true.
            return impl.addAll((java.util.Collection<Object>)collection.__impl());
        }
        return true;
    }


    public synchronized void clear()
    {
        if(!isModifiable)
        {
            throw new UnsupportedOperationException("The collection is not modifiable.");
        }
        impl.clear();
    }


    public synchronized boolean contains(Object o)
    {
        // The argument is converted the same way as on add, so a wrapped object matches its stored
        // implementation.
        return impl.contains(toStorableElement(o));
    }


    public synchronized boolean containsAll(Collection collection)
    {
        if (collection != null)
        {
            // A null argument counts as contained and returns true.
            return impl.containsAll((java.util.Collection<Object>)collection.__impl());
        }
        return true;
    }


    public int getLength()
    {
        return size();
    }


    public synchronized boolean isEmpty()
    {
        return impl.isEmpty();
    }


    public synchronized Iterator iterator()
    {
        // The script iterator wraps impl's live iterator, not a copy.
        return __factory().getCollectionIteratorFactory().wrap(impl.iterator());
    }


    public NativeScriptArray toArray()
    {
        // Converts the whole collection, wrapping each element with the factory's generic wrapper.
        return NativeScriptArray.create(impl, __factory().getGenericObjectWrapper(), 0, impl.size());
    }


    public NativeScriptArray toArray(int start, int count)
    {
        // Clamping example: with size 5, a start of -2 becomes 0, a start of 5 or more yields an
        // empty array, and start 3 with count 10 shrinks count to 2, so elements 3 and 4 are
        // returned.
        if (start < 0) {
            start = 0;
        } else if (start >= impl.size()) {
            return NativeScriptArray.createEmpty();
        }

        if (count < 0) {
            count = 0;
        } else if (count + start > impl.size()) {
            count = impl.size() - start; // ok, because start is lower than impl.size already
        }

        return NativeScriptArray.create(impl, __factory().getGenericObjectWrapper(), start, count);
    }


    public synchronized boolean remove(Object o)
    {
        if(!isModifiable)
        {
            throw new UnsupportedOperationException("The collection is not modifiable.");
        }
        // Removal also uses the internal form, mirroring add.
        return impl.remove(toStorableElement(o));
    }


    public synchronized boolean removeAll(Collection collection)
    {
        if(!isModifiable)
        {
            throw new UnsupportedOperationException("The collection is not modifiable.");
        }
        if (collection != null)
        {
            return impl.removeAll((java.util.Collection<Object>)collection.__impl());
        }
        return true;
    }


    public synchronized boolean retainAll(Collection collection)
    {
        if(!isModifiable)
        {
            throw new UnsupportedOperationException("The collection is not modifiable.");
        }
        if (collection != null)
        {
            // A null argument leaves the collection unchanged and returns true.
            return impl.retainAll((java.util.Collection<Object>)collection.__impl());
        }
        return true;
    }


    public int size()
    {
        return impl.size();
    }


    /////////////////////////////////
    //// Script properties
    /////////////////////////////////

    /**
     * Script iteration support: returns an index iterator when only keys are requested,
     * otherwise an iterator over the wrapped elements.
     */
     public synchronized Object __iterator__(boolean arg)
     {
         if (arg) {
             return new ScriptIterator.CountIterator(impl.iterator());
         }
         return new ScriptIterator.JS17Iterator(impl.iterator(), elementWrapper);
     }

    /**
     * Index getter.
     */
    public synchronized Object __get(int index)
    {
        // Lists use their own positional get, which throws for indexes out of range.
        if (impl instanceof java.util.List<?>) { // handle lists
            return wrapElement(((java.util.List<?>)impl).get(index));
        }

        if (index < 0 || index >= size()) { // handle java.util collections, e.g. HashSet
            throw new IndexOutOfBoundsException();
        }

        // do optimization in case the indexer is used forward and consecutive only
        if (index == 0) {
            // Index 0 restarts the walk, so a forward pass over a HashSet costs one next() per
            // element.
            pos = -1;
            indexIterator = impl.iterator();
        }

        // Example: after index 2 has been read, pos is 2, so index 3 takes a single next() call.
        if (index == pos + 1) {
            pos++;
            try {
                return wrapElement(indexIterator.next());
            } catch (java.util.ConcurrentModificationException e) {
                // the collection changed since the last index access: look the element up anew
                pos = Integer.MIN_VALUE;
                // With pos at MIN_VALUE the recursive call skips the fast path and rescans with a
                // fresh iterator, or restarts if index is 0.
                return __get(index);
            }
        } else {
            // Any other index, such as going back from 2 to 1, walks a fresh iterator index + 1
            // steps and leaves pos at index, ready for index + 1.
            pos = -1;
            indexIterator = impl.iterator();

            Object last = null;
            while (pos < index) {
                pos++;
                last = indexIterator.next();
            }
            return wrapElement(last);
        }
    }

    public ObjectWrapper<?, ?> __elementWrapper()
    {
    	return this.elementWrapper;
    }
    
    /**
     * Invoked when element is retrieved from collection.
     *
     * @param e     element that is wrapped
     * @return wrapped element
     */
    protected Object wrapElement(Object e)
    {
        // Null elements, or a null wrapper, pass through unwrapped.
        if (elementWrapper != null && e != null) {
            return ((ObjectWrapper)elementWrapper).wrap(e);
        }
        return e;
    }


    /**
     * Invoked when object is added into collection.
     *
     * @param object    object that is wrapped
     * @return          implementation object
     */
    protected Object toStorableElement(Object object)
    {
        return AdapterFactory.toInternal(object);
    }


    @Override
    public void __resolveFactory(ApplicationContext applicationContext)
    {
        super.__resolveFactory(applicationContext);

        // resolve wrapper
        if (elementWrapper == UNDEFINED_WRAPPER) {
            // Only the placeholder is replaced, so a wrapper a factory passed in explicitly is
            // kept.
            this.elementWrapper = __factory().getGenericObjectWrapper();
        }
    }


    public Object __unwrap()
    {
        return __impl();
    }


    /**
     * Creates a new collection which then is able to hold any value that
     * the implementation object (java Collection) can hold.
     * Returns an ArrayList by default.
     */
    protected java.util.Collection<Object> createUnwrappedCollection(int size)
    {
        // size is only the initial capacity; the list starts empty.
        return new java.util.ArrayList<Object>(size);
    }

    public boolean __has(int index)
    {
        // Valid script indexes run from 0 to size()-1; negative ones are never present.
        return (index >= 0 && index < size());
    }


    public void __put(int index, Object value)
    {
        // Script index assignment and deletion always throw, whatever isModifiable says; changes
        // go through add and remove.
        throw new UnsupportedOperationException("dw.util.Collection is read-only.");
    }


    public void __delete(int index)
    {
        throw new UnsupportedOperationException("dw.util.Collection is read-only.");
    }


    public synchronized Object[] __getIds()
    {
        return IdArray.createIdArray(size());
    }

    public boolean __empty() {
        return isEmpty();
    }

    /**
     * Wraps an iterator as an in-memory Collection.
     */
    private static class CollectionFromIterator<E> extends AbstractList<E> {
        /**
         * Filled once from source on first use by list(); null until then.
         */
        private java.util.ArrayList<E> array;
        private final java.util.Iterator<E> source;

        /**
         * Nothing is read from source here.
         */
        public CollectionFromIterator(java.util.Iterator<E> source) {
            this.source = source;
        }

        public void add(int index, E value) {
            list().add(index, value);
        }

        public E get(int index) {
            return list().get(index);
        }

        public int size()
        {
            return list().size();
        }

        public E set(int index, E value) {
            return list().set(index, value);
        }

        public E remove(int index) {
            return list().remove(index);
        }

        /**
         * Any operation, size() included, drains the remaining source elements on its first call;
         * later calls use the filled list and never read source again.
         */
        private java.util.ArrayList<E> list() {
            if (array == null) {
                array = new java.util.ArrayList<E>();
                while (source.hasNext()) {
                    array.add(source.next());
                }
            }
            return array;
        }
    }

    /**
     * Copies a collection into an in-memory collection we can be sure nobody else will modify,
     * or an iterator into a list filled at once.
     */
    private static class CopiedCollection<E> implements java.util.Collection<E> {
        /**
         * Owned list that every method delegates to.
         */
        private final java.util.List<E> data;

        /**
         * Eager copy at construction, so later changes to source are not seen.
         */
        public CopiedCollection(java.util.Collection<E> source) {
            this.data = new java.util.ArrayList<E>(source);
        }

        public CopiedCollection(java.util.Iterator<E> source) {
            this.data = new java.util.ArrayList<E>();
            // Consumes the rest of the iterator; elements the caller has already read are not
            // included.
            source.forEachRemaining(this.data::add);
        }

        @Override
        public int size() {
            return data.size();
        }

        @Override
        public boolean isEmpty() {
            return data.isEmpty();
        }

        @Override
        public boolean contains(Object o) {
            return data.contains(o);
        }

        @Override
        public java.util.Iterator<E> iterator() {
            return data.iterator();
        }

        @Override
        public Object[] toArray() {
            return data.toArray();
        }

        @Override
        public <T> T[] toArray(T[] a) {
            return data.toArray(a);
        }

        @Override
        public boolean add(E t) {
            return data.add(t);
        }

        @Override
        public boolean remove(Object o) {
            return data.remove(o);
        }

        @Override
        public boolean containsAll(java.util.Collection<?> coll) {
            return data.containsAll(coll);
        }

        @Override
        public boolean addAll(java.util.Collection<? extends E> coll) {
            return data.addAll(coll);
        }

        @Override
        public boolean removeAll(java.util.Collection<?> coll) {
            return data.removeAll(coll);
        }

        @Override
        public boolean retainAll(java.util.Collection<?> coll) {
            return data.retainAll(coll);
        }

        @Override
        public void clear() {
            data.clear();
        }

        @Override
        public String toString() {
            return data.toString();
        }
    }
}
