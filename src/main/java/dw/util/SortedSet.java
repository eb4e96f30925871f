package dw.util;

import com.demandware.core.script.capi.adapter.ObjectWrapper;
import com.demandware.core.script.capi.adapter.scriptobject.JSFunction;
import com.demandware.core.script.capi.adapter.scriptobject.JSObject;
import com.demandware.core.script.util.ComparatorAdapter;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * SortedSet is a sorted collection of <i>unique</i> objects.
 * Elements are put in ascending order or sorted by a comparator.
 */
public class SortedSet extends Set<java.util.SortedSet<Object>, SortedSet.Factory>
{
    public static class Factory extends Collection.AbstractFactory<SortedSet, java.util.SortedSet<Object>> {
    
        @Override
        public SortedSet ctor( java.util.SortedSet<Object> iobj ) {
            return new SortedSet(this, iobj, getGenericObjectWrapper());
        }
    }

    /**
     * @see java.util.TreeSet#TreeSet()
     */
    public SortedSet()
    {
        this(new TreeSet<Object>());
    }

    /**
     * Constructor for SortedSet that allows to pass a comparator.<br>
     * This JSObject can be a JavaScript function or a PropertyComparator.<br>
     * <b>Here comes an example for using SortedSet:</b>
     *
     * <pre>
     * &lt;isscript&gt;
     *     //create an JSObject
     *     var minus dw.util.Calendar = CalendarApi.getCalendar();
     *     //fix the millisecond value to 0
     *     minus.setTimeInMillis(0);
     *
     *     //create another JSObject
     *     var miliFirst dw.util.Calendar = CalendarApi.getCalendar();
     *     miliFirst.setTimeInMillis(1);
     *
     *     var miliSec dw.util.Calendar = CalendarApi.getCalendar();
     *     miliSec.setTimeInMillis(12);
     *
     *     var miliThd dw.util.Calendar = CalendarApi.getCalendar();
     *     miliThd.setTimeInMillis(100);
     *
     *     //add them with an accordant order
     *     var sortedSet dw.util.SortedSet = new SortedSet(
     *         function( cal1, cal2:JSCalendar ) {
     *                 return ( cal2.timeInMillis - cal1.timeInMillis );
     *             } );
     *     try {
     *         sortedSet.add(miliThd);
     *         sortedSet.add(miliFirst);
     *         sortedSet.add(minus);
     *         sortedSet.add(miliSec);
     *     } catch( e ) {
     *         thisize;
     *     }
     * &lt;/isscript&gt;
     * </pre>
     *
     * @param comparator
     *            A reference to a JavaScript or PropertyComparator object.<br>
     */
    public SortedSet( JSObject comparator )
    {
        this(new TreeSet<Object>(getComparator( comparator )));
    }
    
    private static Comparator<? super Object> getComparator(JSObject comparator) {
        Object c = comparator.toJava();
        if (c instanceof PropertyComparator ) {
            return new PropertyComparator.ComparatorAdapter((PropertyComparator) c);
        } else {
            // An argument that does not unwrap to a PropertyComparator must be a JSFunction, or
            // the cast throws ClassCastException.
            return new ComparatorAdapter((JSFunction)comparator);
        }
    }

    /**
     * Wraps the given sorted set.
     *
     * @param impl
     *            is the sorted set to wrap.
     */
    private SortedSet( SortedSet.Factory factory, java.util.SortedSet<Object> impl, ObjectWrapper<?, ?> elementWrapper )
    {
        super( factory, impl, elementWrapper );
    }

    /**
     * Wraps the given sorted set.
     *
     * @param impl
     *            is the sorted set to wrap.
     */
    private SortedSet( java.util.SortedSet<Object> impl )
    {
        super( impl );
    }

    /**
     * The constructor accepts a collection of objects and initializes the SortedSet
     * with the objects of the passed collection.
     * The set of internal objects itself is sorted and will keep its sort order, insofar
     * addings or deletions are made.
     *
     * @param collection
     *            is the collection to put into the set.
     */
    public SortedSet( Collection<java.util.Collection<Object>, ?> collection )
    {
        // collection.__impl() is typed as a plain Collection, so the TreeSet(Collection)
        // constructor applies. That means natural ordering even if the source had a comparator.
        // Elements must be mutually Comparable, and elements equal under compareTo collapse into
        // one.
        this(new TreeSet<Object>( collection.__impl() ));
    }

    /**
     * @see java.util.TreeSet#clone()
     */
    @Override
    public SortedSet clone()
    {
        // The cast requires impl to be a TreeSet. TreeSet.clone keeps the comparator and shares
        // the elements.
        return __factory().wrap( (java.util.SortedSet<Object>)((TreeSet<Object>) impl).clone() );
    }

    /**
     * @see java.util.SortedSet#first()
     */
    public Object first()
    {
        // Throws NoSuchElementException when the set is empty.
        return wrapElement( impl.first() );
    }

    /**
     * @see java.util.SortedSet#headSet(Object)
     */
    public SortedSet headSet( Object key )
    {
        // The returned set is a view backed by impl, so changes show in both. Adding an element
        // outside the range throws IllegalArgumentException. Bounds go through toStorableElement
        // so they compare like stored elements.
        return new SortedSet(__factory(), impl.headSet( toStorableElement( key ) ), __elementWrapper() );
    }

    /**
     * @see java.util.SortedSet#last()
     */
    public Object last()
    {
        return wrapElement( impl.last() );
    }

    /**
     * @see java.util.SortedSet#subSet(Object, Object)
     */
    public SortedSet subSet( Object from, Object to )
    {
        // from is inclusive and to is exclusive.
        return new SortedSet(__factory(), impl.subSet( toStorableElement( from ), toStorableElement( to ) ), __elementWrapper() );
    }

    /**
     * @see java.util.SortedSet#tailSet(Object)
     */
    public SortedSet tailSet( Object key )
    {
        return new SortedSet(__factory(), impl.tailSet( toStorableElement( key ) ), __elementWrapper() );
    }

    @Override
    protected java.util.Collection<Object> createUnwrappedCollection(int size) {
        // size is ignored because TreeSet takes no capacity. Reusing the comparator keeps the new
        // collection in this set's order; a null comparator means natural ordering.
        return new TreeSet<Object>(__impl().comparator());
    }
}
