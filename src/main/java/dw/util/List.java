/*
 * Script list over a java.util.List. Element arguments are converted with toStorableElement before
 * they are stored or searched for, and elements read back go through wrapElement. Reads and
 * changes synchronize on the list instance. Several methods follow script array behavior: push,
 * pop, shift, unshift, slice, join, concat, and index access through __has, __get, __put and
 * __delete. addAt and unshift call checkAddQuota before inserting. The factory supplies sublists,
 * a shared empty list and an Object[] wrapper, and the static empty list takes its factory from
 * the application context.
 */
package dw.util;

import com.demandware.core.script.capi.adapter.APIFactory;
import com.demandware.core.script.capi.adapter.ObjectWrapper;
import com.demandware.core.script.capi.adapter.scriptobject.JSFunction;
import com.demandware.core.script.capi.adapter.scriptobject.JSObject;
import com.demandware.core.script.util.ComparatorAdapter;

import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * Implementation of script type List
 */
public class List<T extends java.util.List<Object>, F extends APIFactory & List.ListFactories> extends Collection<T, F> {

    /**
     * Arrays.asList gives a fixed-size view backed by the array: set writes through to the array,
     * and adding or removing throws UnsupportedOperationException.
     */
    public static class Array2ListFactory implements ObjectWrapper<List<java.util.List<Object>, List.Factory>, Object[]>{
        @Autowired
        private List.Factory listFactory;

        @Override
        public List<java.util.List<Object>, List.Factory> wrap(Object[] impl) {
            return listFactory.wrap(Arrays.asList(impl));
        }
    }

    public static class Factory extends AbstractFactory<List<java.util.List<Object>, List.Factory>, java.util.List<Object>> implements ListFactories {

        /**
         * One empty list per factory, over the immutable Collections.emptyList and with no element
         * wrapper; getEmptyList, and through it slice, hand out this same instance.
         */
        private final List<java.util.List<Object>, ?> EMPTY_LIST = new List<java.util.List<Object>, Factory>(this, Collections.<Object>emptyList(), null);

        /**
         * Does the same as Array2ListFactory, but is bound to this factory instance rather than to
         * an injected one.
         */
        private final ObjectWrapper<List<java.util.List<Object>, Factory>, Object[]> arrayWrapper =
                new ObjectWrapper<List<java.util.List<Object>, Factory>, Object[]>() {
                    @Override
                    public List<java.util.List<Object>, Factory> wrap(Object[] impl) {
                        return List.Factory.this.wrap(Arrays.asList(impl));
                    }
                };

        @Override
        public List<java.util.List<Object>, List.Factory> ctor(java.util.List<Object> impl) {
            return new List<java.util.List<Object>, List.Factory>(this, impl, getGenericObjectWrapper());
        }

        @Override
        public List.Factory getSubListFactory() {
            return this;
        }

        @Override
        public List<?, ?> getEmptyList() {
            return EMPTY_LIST;
        }

        public ObjectWrapper<List<java.util.List<Object>, Factory>, Object[]> getArrayWrapper() {
            return arrayWrapper;
        }

        /**
         * Like ctor but with a caller-chosen element wrapper; a null list gives null.
         */
        public List<java.util.List<Object>, List.Factory> wrap(java.util.List<Object> impl, ObjectWrapper<?, ?> elementWrapper) {
            if (impl == null) {
                return null;
            }
            return new List<java.util.List<Object>, List.Factory>(this, impl, elementWrapper);
        }
    }

    /**
     * Built without a factory; __resolveFactory supplies one.
     */
    public static List<java.util.List<Object>, ?> EMPTY_LIST = new List<java.util.List<Object>, List.Factory>(Collections.emptyList());

    protected List(F factory, T impl, ObjectWrapper<?, ?> elementWrapper) {
        super(factory, impl, elementWrapper, true);
    }

    protected List(T impl) {
        super(impl);
    }

    @Override
    public void __resolveFactory(ApplicationContext appContext) {
        // Only this shared instance takes its factory from the context, and only while it has
        // none, so later calls keep the first bean.
        if ((factory == null) && (this == EMPTY_LIST)) {
            factory = (APIFactory) appContext.getBean(List.Factory.class);
        }
        super.__resolveFactory(appContext);
    }

    public synchronized void addAt(int index, Object element) {
        checkAddQuota(1);
        impl.add(index, toStorableElement(element));
    }

    public synchronized void fill(Object element) {
        java.util.Collections.fill(impl, toStorableElement(element));
    }

    public synchronized Object get(int index) {
        return wrapElement(impl.get(index));
    }

    /**
     * The argument is converted the same way as stored elements so that a wrapped value matches
     * its stored form; -1 means not found.
     */
    public synchronized int indexOf(Object element) {
        return impl.indexOf(toStorableElement(element));
    }

    public synchronized int lastIndexOf(Object element) {
        return impl.lastIndexOf(toStorableElement(element));
    }

    /**
     * Later elements shift down one index; the removed element is returned wrapped.
     */
    public synchronized Object removeAt(int index) {
        return wrapElement(impl.remove(index));
    }

    public synchronized boolean replaceAll(Object elementToReplace, Object elementReplacement) {
        return java.util.Collections.replaceAll(impl, toStorableElement(elementToReplace),
                toStorableElement(elementReplacement));
    }

    /**
     * Returns the element previously at the index, wrapped.
     */
    public synchronized Object set(int index, Object element) {
        return wrapElement(impl.set(index, toStorableElement(element)));
    }

    public synchronized void reverse() {
        Collections.reverse(impl);
    }

    public synchronized void rotate(int distance) {
        Collections.rotate(impl, distance);
    }

    public synchronized void shuffle() {
        java.util.Collections.shuffle(impl);
    }

    public synchronized void swap(int a, int b) {
        java.util.Collections.swap(impl, a, b);
    }

    @Override
    public synchronized int size() {
        return impl.size();
    }

    /**
     * The result is a view: changes to it write through to this list, and after a structural
     * change made to this list outside the view, the view's behavior is undefined.
     */
    public synchronized List subList(int from, int till) {
        return __factory().getSubListFactory().wrap(impl.subList(from, till));
    }

    /**
     * Uses natural ordering; elements that are not mutually Comparable raise ClassCastException.
     */
    public synchronized void sort() {
        Collections.sort((java.util.List) impl);
    }


    /**
     * A PropertyComparator is checked before the function test because it is not a script
     * function; any other argument that is not a function throws.
     */
    public synchronized void sort(JSObject sortArg) {
        Object sortArgJava = sortArg.toJava();
        if (sortArgJava instanceof PropertyComparator) {
            Collections.sort(impl, new PropertyComparator.ComparatorAdapter((PropertyComparator)sortArgJava));
            return;
        }
        if (!sortArg.isFunction()) {
            throw new IllegalArgumentException("Argument for List.sort() must be a script function.");
        }
        Collections.sort(impl,
                new ComparatorAdapter((JSFunction) sortArg));
    }

    public synchronized int push(Object... dwArray) {
        add(dwArray);
        return size();
    }

    /**
     * An empty list yields null instead of throwing, and shift below does the same.
     */
    public synchronized Object pop() {
        return size() == 0 ? null : removeAt(size() - 1);
    }

    public synchronized Object shift() {
        return size() == 0 ? null : removeAt(0);
    }

    public synchronized List slice(int from0) {
        return slice(from0, size());
    }

    /**
     * Negative bounds count from the end. For size 5, slice(-2) gives from 3 and till 5, and
     * slice(1, -1) gives indices 1 to 3. A negative from stops at 0, while a till that stays
     * negative is caught by till <= from, so slice(0, -9) on size 3 is empty. The result is a
     * subList view or the factory's shared empty list.
     */
    public synchronized List slice(int from0, int till0) {
        int from = from0 >= 0 ? from0 : Math.max(0, size() + from0);
        int till = till0 >= 0 ? till0 : size() + till0;

        if (from >= size()) {
            return __factory().getEmptyList();
        }
        if (till >= size()) {
            till = size();
        } else {
            if (till <= from) {
                return __factory().getEmptyList();
            }
        }
        return subList(from, till);
    }

    public synchronized int unshift(Object... dwArray) {
        // The quota is checked for the whole batch before any insert. Inserting at i keeps the
        // argument order: unshift(a, b) on [x] gives [a, b, x].
        checkAddQuota(dwArray.length);
        for (int i = 0; i < dwArray.length; ++i) {
            this.impl.add(i, toStorableElement(dwArray[i]));
        }
        return size();
    }

    public synchronized String join() {
        return join(null);
    }

    /**
     * A null glue means a comma. Elements are joined as stored through toString, and null elements
     * become empty strings.
     */
    public synchronized String join(String glue) {
        return StringUtils.join(impl, glue == null ? "," : glue);
    }

    /**
     * Builds a new ArrayList and leaves this list unchanged. Collection arguments are merged
     * element by element, an Object[] goes to add as an array in the same way push passes its own
     * arguments, and any other value is added as one element. A null argument array gives just a
     * copy.
     */
    public synchronized List concat(Object... dwArray) {
        List al = new ArrayList();
        al.addAll(this);
        for (int i = 0; (dwArray != null) && (i < dwArray.length); i++) {
            Object v = dwArray[i];
            if ((v instanceof Collection))
                al.addAll((Collection)v);
            else if ((v instanceof Object[]))
                al.add((Object[])v);
            else {
                al.add(v);
            }
        }
        return al;
    }

    @Override
    public synchronized boolean __has(int index) {
        return (index >= 0) && (index < size());
    }

    @Override
    public synchronized Object __get(int index) {
        return get(index);
    }

    @Override
    public synchronized void __put(int index, Object value) {
        // An index equal to the size appends, like assigning just past the end of a script array.
        // For size 3, index 3 appends, 0 to 2 replace, and 5 throws.
        if (index == size()) {
            add(value);
        } else if ((index >= 0) && (index < size()))
            set(index, value);
        else {
            throw new ArrayIndexOutOfBoundsException("Can't put new list element at index '" +
                    index + "'. The list has only '" + size() + "' elements.");
        }
    }

    @Override
    public synchronized void __delete(int index) {
        // Later elements shift down, so no gap is left and the size shrinks by one.
        removeAt(index);
    }

    /**
     * Factory services a List needs beyond those of a collection: where sublists come from and
     * which shared empty list to return.
     */
    interface ListFactories extends Collection.CollectionFactories {
        Factory getSubListFactory();

        List<?, ?> getEmptyList();
    }
}
