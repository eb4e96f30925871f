/*
 * Tests PropertyComparator. Property names take a "-" (descending) or "+" (ascending) prefix, and
 * several properties are compared in turn. Optional flags set the direction and where nulls go.
 * Values are read from script objects and from API objects, including dotted custom.x names; bad
 * names and values that cannot be compared raise errors.
 */
package dw.util;

import static org.junit.jupiter.api.Assertions.*;

import com.demandware.core.script.capi.adapter.API;
import com.demandware.core.script.capi.adapter.NamedPropertySupport;

import dw.ApiTest;

import org.junit.jupiter.api.Test;
import org.mozilla.javascript.NativeArray;

class PropertyComparatorTest extends ApiTest
{
    /**
     * An API object whose getName getter serves the "name" property and whose getCustom serves
     * dotted names such as "custom.rank".
     */
    public static class Product extends API
    {
        private final Object name;

        private final java.util.Map<String, Object> custom;

        Product(Object name, java.util.Map<String, Object> custom)
        {
            this.name = name;
            this.custom = custom;
        }

        public Object getName()
        {
            return name;
        }

        public NamedPropertySupport getCustom()
        {
            // Reads straight from the map; __has reports whether the key exists, apart from what
            // value it holds.
            return new NamedPropertySupport()
            {
                public boolean __has(String key)
                {
                    return custom.containsKey(key);
                }

                public Object __get(String key)
                {
                    return custom.get(key);
                }
            };
        }
    }

    private static PropertyComparator comparator(PropertyComparator comparator)
    {
        // The comparator is resolved through the engine before compare is called.
        return engine.resolve(comparator);
    }

    private static Object[] objects(String array)
    {
        return ((NativeArray)js(array)).toArray();
    }

    @Test
    void ordersScriptObjectsBySeveralPropertiesWithPrefixes()
    {
        Object[] o = objects("[{n: 'a', p: 2}, {n: 'b', p: 2}, {n: 'c', p: 5.5}]");
        // Price descending puts c (5.5) before a (2). a and b tie on price, so name ascending
        // decides, and an object compared with itself gives 0.
        PropertyComparator byPriceDownThenName = comparator(new PropertyComparator("-p", "+n"));
        assertTrue(byPriceDownThenName.compare(o[2], o[0]) < 0);
        assertTrue(byPriceDownThenName.compare(o[0], o[1]) < 0);
        assertEquals(0, byPriceDownThenName.compare(o[1], o[1]));
        // false as the second argument means descending, so "a" sorts after "b".
        assertTrue(comparator(new PropertyComparator("n", false)).compare(o[0], o[1]) > 0);
        // Dates compare by time, so "-made" puts the 2024 date first.
        Object[] made = objects("[{made: new Date(2020, 0, 1)}, {made: new Date(2024, 0, 1)}]");
        assertTrue(comparator(new PropertyComparator("-made")).compare(made[1], made[0]) < 0);
    }

    @Test
    void nullsGoWhereNullGreaterPutsThem()
    {
        Object[] o = objects("[{p: 1}, {p: null}, {}]");
        // With true, true a null value sorts after 1. With true, false a missing property counts
        // as null and sorts first. Descending order flips null placement too. A null object
        // follows the same rule: last by default, first with false.
        assertTrue(comparator(new PropertyComparator("p", true, true)).compare(o[1], o[0]) > 0);
        assertTrue(comparator(new PropertyComparator("p", true, false)).compare(o[2], o[0]) < 0);
        assertTrue(comparator(new PropertyComparator("p", false, true)).compare(o[0], o[1]) > 0);
        assertTrue(comparator(new PropertyComparator("p")).compare(null, o[0]) > 0);
        assertTrue(comparator(new PropertyComparator("p", true, false)).compare(o[0], null) > 0);
    }

    @Test
    void readsPropertiesAndCustomPropertiesOfApiObjects()
    {
        Product a = new Product("a", java.util.Map.of("rank", 2));
        Product b = new Product("b", java.util.Map.of("rank", 1.5));
        assertTrue(comparator(new PropertyComparator("name")).compare(a, b) < 0);
        // Ranks 2 (Integer) and 1.5 (Double) compare as numbers, so a is greater.
        assertTrue(comparator(new PropertyComparator("custom.rank")).compare(a, b) > 0);
        assertTrue(comparator(new PropertyComparator("-custom.rank")).compare(a, b) < 0);
    }

    @Test
    void refusesBadPropertiesAndIncomparableValues()
    {
        // Refused: a space in the name, a prefix together with an explicit direction, a lone "-",
        // and a null second name.
        assertThrows(IllegalArgumentException.class, () -> new PropertyComparator("last name"));
        assertThrows(IllegalArgumentException.class, () -> new PropertyComparator("-name", true));
        assertThrows(IllegalArgumentException.class, () -> new PropertyComparator("-"));
        assertThrows(IllegalArgumentException.class, () -> new PropertyComparator("name", (String)null));

        PropertyComparator missing = comparator(new PropertyComparator("weight"));
        Product a = new Product("a", java.util.Map.of());
        Product b = new Product(1, java.util.Map.of());
        // A property the object lacks, or custom.x on a String, gives IllegalArgumentException.
        // Values of different types ("a" against 1), or two plain Objects, give
        // ClassCastException.
        assertThrows(IllegalArgumentException.class, () -> missing.compare(a, b));
        assertThrows(IllegalArgumentException.class, () -> comparator(new PropertyComparator("custom.x")).compare("a", "b"));
        assertThrows(ClassCastException.class, () -> comparator(new PropertyComparator("name")).compare(a, b));
        assertThrows(ClassCastException.class, () -> comparator(new PropertyComparator("name")).compare(
            new Product(new Object(), null), new Product(new Object(), null)));
    }
}
