/*
 * Tests how the Collection factory builds script collections. By default wrap copies the source,
 * and elements read back come out wrapped, a BigDecimal as a Decimal. System properties and
 * __setWrapCollections choose between a copy and a direct view of the source, and a size quota
 * stops growth at 20000 elements. Tests that set a system property clear it in finally so the next
 * test sees the default.
 */
package dw.util;

import static org.junit.jupiter.api.Assertions.*;

import com.demandware.core.script.internal.engine.ScriptEngine;

import dw.ApiTest;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.mozilla.javascript.NativeArray;

class CollectionTest extends ApiTest
{
    /**
     * One factory bean shared by all tests in this class; the wrapCollections test changes its
     * setting and sets it back to null.
     */
    private final Collection.Factory factory = bean(Collection.Factory.class);

    @Test
    void wrapsACopyWhoseElementsScriptsSeeWrapped()
    {
        java.util.List<Object> source = new java.util.ArrayList<>(Arrays.asList("a", new BigDecimal("2.5")));
        Collection c = factory.wrap(source);
        // Added after wrapping: the wrapper keeps size 2 while the source grows to 3, showing wrap
        // took a copy.
        source.add("later");

        assertEquals(2, c.size());
        assertEquals(new Decimal("2.5"), c.toArray().get(1));
        // After this line c holds a, 2.5, b and null; removeAll then drops a, and retainAll keeps
        // only b, so the length is 1.
        assertTrue(c.add("b", "c") && c.add1(null) && c.contains("b") && c.remove("c"));
        assertTrue(c.containsAll(factory.wrap(Arrays.asList("a", "b"))));
        assertTrue(c.removeAll(factory.wrap(Arrays.asList("a"))));
        assertTrue(c.retainAll(factory.wrap(Arrays.asList("b"))));
        assertEquals(1, c.getLength());
        assertEquals("b", c.iterator().next());
        c.clear();
        assertTrue(c.isEmpty() && c.__empty());
        // Clearing the copy leaves all three source elements in place.
        assertEquals(3, source.size());
    }

    @Test
    void wrapCopyAndWrapIteratorKeepTheirOwnData()
    {
        // Runs the same checks once with each setting of the stable-object property.
        for (String stable : new String[] {"false", "true"}) {
            System.setProperty("COLLECTION_FACTORY_WRAPITERATOR_ENSURE_STABLE_OBJECT", stable);
            try {
                java.util.List<Object> source = new java.util.ArrayList<>(Arrays.asList(1, 2, 3));
                Collection fromIterator = factory.wrapIterator(source.iterator());
                Collection copy = factory.wrapCopy(source);
                source.set(0, 9);
                assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(copy.toArray().toArray()));
                assertEquals(3, fromIterator.size());
                // With the property "true" the iterator wrapper keeps the value it saw when
                // wrapped (1); with "false" it shows the later set (9). wrapCopy keeps 1, 2, 3
                // either way.
                assertEquals("true".equals(stable) ? 1 : 9, fromIterator.__get(0));
                assertEquals(3, fromIterator.__get(2));
            } finally {
                System.clearProperty("COLLECTION_FACTORY_WRAPITERATOR_ENSURE_STABLE_OBJECT");
            }
        }
    }

    @Test
    void wrapCollectionsSettingChoosesCopyOrView()
    {
        java.util.List<Object> source = new java.util.ArrayList<>();
        // false makes wrap return a live view, so it sees "x"; null brings back copying, so the
        // second wrapper stays empty.
        factory.__setWrapCollections(false);
        Collection view = factory.wrap(source);
        factory.__setWrapCollections(null);
        Collection copy = factory.wrap(source);
        source.add("x");
        assertEquals(1, view.size());
        assertEquals(0, copy.size());

        // The property is read when a new ScriptEngine builds its context: that factory gives a
        // view (size 2 after "y"), and __setWrapCollections(true) turns copying back on (size
        // stays 2 after "z").
        System.setProperty("demandware.script.wrapCollections", "false");
        try {
            Collection.Factory configured = new ScriptEngine().getApplicationContext().getBean(Collection.Factory.class);
            source.add("y");
            assertEquals(2, configured.wrap(source).size());
            configured.__setWrapCollections(true);
            Collection copied = configured.wrap(source);
            source.add("z");
            assertEquals(2, copied.size());
        } finally {
            System.clearProperty("demandware.script.wrapCollections");
            engine.enter();
        }
    }

    @Test
    void directViewIsReadOnlyOverUnmodifiableCollections()
    {
        // As a direct view over List.of, every mutator throws UnsupportedOperationException while
        // contains still works. A view over a mutable ArrayList writes straight through to it.
        System.setProperty("COLLECTION_FACTORY_WRAP_CREATE_DIRECT_VIEW", "true");
        try {
            Collection readOnly = factory.wrap(java.util.List.of("a"));
            assertThrows(UnsupportedOperationException.class, () -> readOnly.add("b"));
            assertThrows(UnsupportedOperationException.class, () -> readOnly.add1("b"));
            assertThrows(UnsupportedOperationException.class, () -> readOnly.remove("a"));
            assertThrows(UnsupportedOperationException.class, () -> readOnly.clear());
            assertThrows(UnsupportedOperationException.class, () -> readOnly.addAll(readOnly));
            assertThrows(UnsupportedOperationException.class, () -> readOnly.removeAll(readOnly));
            assertThrows(UnsupportedOperationException.class, () -> readOnly.retainAll(readOnly));
            assertTrue(readOnly.contains("a"));

            java.util.List<Object> source = new java.util.ArrayList<>();
            factory.wrap(source).add("b");
            assertEquals(java.util.List.of("b"), source);
        } finally {
            System.clearProperty("COLLECTION_FACTORY_WRAP_CREATE_DIRECT_VIEW");
        }
    }

    @Test
    void sizeQuotaStopsGrowthPastItsLimit()
    {
        // Wrapping 20000 elements succeeds, but growing by one, or doubling through addAll, throws
        // IllegalStateException and leaves the size unchanged.
        Collection c = factory.wrap(new java.util.ArrayList<>(java.util.Collections.nCopies(20000, 0)));
        assertThrows(IllegalStateException.class, () -> c.add("one more"));
        assertThrows(IllegalStateException.class, () -> c.addAll(c));
        assertEquals(20000, c.size());
    }

    @Test
    void indexAccessAndScriptIterationOnSets()
    {
        // Index reads on a set follow insertion order, and reading index 1 again after index 2
        // still gives "b". __has holds only for 0 to 2, the ids are the indexes, and writes by
        // index are unsupported.
        Set<?, ?> set = bean(LinkedHashSet.Factory.class).wrap(new java.util.LinkedHashSet<>(Arrays.asList("a", "b", "c")));
        assertEquals("a", set.__get(0));
        assertEquals("b", set.__get(1));
        assertEquals("c", set.__get(2));
        assertEquals("b", set.__get(1));
        assertThrows(IndexOutOfBoundsException.class, () -> set.__get(3));
        assertTrue(set.__has(2) && !set.__has(3));
        assertArrayEquals(new Object[] {0, 1, 2}, set.__getIds());
        assertThrows(UnsupportedOperationException.class, () -> set.__put(0, "x"));
        assertThrows(UnsupportedOperationException.class, () -> set.__delete(0));

        // true yields indexes and false yields the elements, in the same order as __get.
        java.util.Iterator<?> keys = (java.util.Iterator<?>)set.__iterator__(true);
        java.util.Iterator<?> values = (java.util.Iterator<?>)set.__iterator__(false);
        for (int i = 0; i < 3; i++) {
            assertEquals(i, keys.next());
            assertEquals(set.__get(i), values.next());
        }
        assertFalse(keys.hasNext() || values.hasNext());

        // A window past the end is cut at the last element; a start past the size, or negative
        // arguments, give an empty array.
        NativeArray part = set.toArray(1, 5);
        assertEquals(Arrays.asList("b", "c"), Arrays.asList(part.toArray()));
        assertEquals(0, set.toArray(3, 1).size());
        assertEquals(0, set.toArray(-1, -1).size());
        assertEquals("a", set.__get(0));
        // Appending "d" after index reads leaves the earlier positions unchanged.
        set.add("d");
        assertEquals("b", set.__get(1));
    }
}
