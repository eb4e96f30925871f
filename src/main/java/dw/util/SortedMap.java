package dw.util;

import com.demandware.core.script.capi.adapter.AdapterFactory;
import com.demandware.core.script.capi.adapter.ObjectWrapper;
import com.demandware.core.script.capi.adapter.scriptobject.JSFunction;
import com.demandware.core.script.capi.adapter.scriptobject.JSObject;
import com.demandware.core.script.util.ComparatorAdapter;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * The SortedMap stores key - value pairs whereas the keys are put into a
 * specific order. Duplicate keys are not permitted.<br>
 * SortedMap uses the natural ordering of keys or a <code>PropertyComparator</code><br>
 * object to sort the keys.
 */
public class SortedMap extends Map<java.util.SortedMap<Object, Object>, SortedMap.Factory>
{
    public static class Factory extends Map.AbstractFactory<SortedMap, java.util.SortedMap<Object, Object>>
    {
        @Override
        public SortedMap ctor( java.util.SortedMap<Object, Object> iobj )
        {
            // Keys and values use the same generic wrapper.
            return new SortedMap(this, iobj, getGenericObjectWrapper(), getGenericObjectWrapper());
        }
    }

    /**
     * @see java.util.TreeMap#TreeMap()
     */
    public SortedMap()
    {
        // Uses natural ordering, so keys must be mutually Comparable or insertion throws
        // ClassCastException.
        this(new TreeMap<Object, Object>());
    }

    /**
     * Creates a new Map with keys sorted according to the specified comparator.
     * The JSFunction must be a reference to a JavaScript function that takes
     * two arguments (the keys) and returns a negative integer, zero, or a
     * positive integer as the first argument is less than, equal to, or greater
     * than the second. Or the comparator JSObject is a PropertyComparator.<br>
     * Keys must be mutually comparable by the given JSFunction otherwise you can't
     * use the map.
     * <p>
     * <b>Example:</b>
     *
     * <pre>
     *
     * function customMapComparator(person1, person2)
     * {
     *     if( person1.lastName &lt; person2.lastName ) { return -1 }
     *     else if( person1.lastName &gt; person2.lastName ) { return 1 }
     *     else { return 0 }
     * }
     *
     * &lt;isscript&gt;
     *     var map : dw.util.SortedMap = new dw.util.SortedMap( customMapComparator );
     * &lt;/isscript&gt;
     *
     * </pre>
     *
     * @param comparator
     *            A reference to a JavaScript or PropertyComparator object.<br>
     *
     * @throws dw.system.Script.ClassCastException
     *  When the keys aren't mutually comparable by the given JSFunction.<br>
     * <b>Comparing a <code>String</code> with a number will result a ClassCastException.</b><br>
     * Numbers on the other side are converted automatically.<br>
     * @throws dw.system.Script.IllegalArgumentException
     *  If a specified property called by the PropertyComparator does not
     * exist in the keys added to the map.<br>
     * Please refer to the Javadoc of the PropertyComparator class.
     */
    public SortedMap( JSObject comparator )
    {
        this(new TreeMap<Object, Object>(getComparator( comparator)));
    }

    private static Comparator<? super Object> getComparator(JSObject comparator) {
        Object c = comparator.toJava();
        if (c instanceof PropertyComparator ) {
            return new PropertyComparator.ComparatorAdapter((PropertyComparator) c);
        } else {
            // Anything that does not unwrap to a PropertyComparator is cast to JSFunction. Any
            // other kind of JSObject throws ClassCastException here, when the map is created.
            return new ComparatorAdapter((JSFunction)comparator);
        }
    }

    /**
     * @see java.util.TreeMap#TreeMap(Map)
     */
    protected SortedMap( SortedMap.Factory factory, java.util.SortedMap<Object, Object> iobj, ObjectWrapper<?, ?> keyWrapper, ObjectWrapper<?, ?> valueWrapper )
    {
        super( factory, iobj, keyWrapper, valueWrapper );
    }

    /**
     * @see java.util.TreeMap#TreeMap(Map)
     */
    protected SortedMap( java.util.SortedMap<Object, Object> iobj )
    {
        super( iobj );
    }

    /**
     * @see java.util.TreeMap#clone()
     */
    @Override
    public SortedMap clone()
    {
        // impl is declared as a SortedMap, so the TreeMap(SortedMap) constructor is chosen and the
        // copy keeps the comparator. Keys and values are shared, not copied.
        return __factory().wrap( new TreeMap<Object, Object>( impl ) );
    }

    /**
     * @see java.util.SortedMap#firstKey()
     */
    public Object firstKey()
    {
        // Throws NoSuchElementException when the map is empty.
        return wrapKey( impl.firstKey() );
    }

    /**
     * @see java.util.SortedMap#headMap(Object)
     */
    public SortedMap headMap( Object key )
    {
        // The returned map is a view backed by impl, so changes show in both directions. Inserting
        // a key outside the view's range throws IllegalArgumentException. Bounds go through
        // toInternal so they compare like stored keys.
        return new SortedMap(__factory(), impl.headMap( AdapterFactory.toInternal( key ) ), __keyWrapper(), __valueWrapper() );
    }

    /**
     * @see java.util.SortedMap#lastKey()
     */
    public Object lastKey()
    {
        return wrapKey( impl.lastKey() );
    }

    /**
     * @see java.util.SortedMap#subMap(Object, Object)
     */
    public SortedMap subMap( Object from, Object to )
    {
        // from is inclusive and to is exclusive; from greater than to throws
        // IllegalArgumentException.
        return new SortedMap(__factory(), impl.subMap( AdapterFactory.toInternal( from ), AdapterFactory.toInternal( to ) ), __keyWrapper(), __valueWrapper() );
    }

    /**
     * @see java.util.SortedMap#tailMap(Object)
     */
    public SortedMap tailMap( Object key )
    {
        return new SortedMap(__factory(), impl.tailMap( AdapterFactory.toInternal( key ) ), __keyWrapper(), __valueWrapper() );
    }
}
