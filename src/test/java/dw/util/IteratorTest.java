/*
 * Tests the script Iterator over a Java iterator. Elements come out wrapped, and __empty turns
 * true once the last one is taken. asList collects all elements or a window given by start and
 * count, and script iteration yields either indexes or elements.
 */
package dw.util;

import static org.junit.jupiter.api.Assertions.*;

import dw.ApiTest;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class IteratorTest extends ApiTest
{
    private static Iterator<?> iterator(Object... values)
    {
        // Each call wraps a fresh iterator, so every check starts at the first element.
        return bean(Iterator.Factory.class).wrap(Arrays.asList(values).iterator());
    }

    @Test
    void iteratesWrappedElements()
    {
        Iterator<?> it = iterator(new BigDecimal("1.5"), "b");
        assertFalse(it.__empty());
        assertEquals(new Decimal("1.5"), it.next());
        assertTrue(it.hasNext());
        assertEquals("b", it.next());
        assertTrue(it.__empty());
    }

    @Test
    void asListTakesAllOrAWindow()
    {
        assertEquals("a,b,c", iterator("a", "b", "c").asList().join());
        // Skips 1 element and then takes 2. A negative start counts as 0, a negative count gives
        // nothing, and a window past the end is cut short.
        assertEquals("b,c", iterator("a", "b", "c", "d").asList(1, 2).join());
        assertEquals("a", iterator("a", "b").asList(-1, 1).join());
        assertEquals(0, iterator("a").asList(0, -1).size());
        assertEquals("c", iterator("a", "b", "c").asList(2, 5).join());
        // Asking for 20001 elements throws through the quota even though only one element exists.
        assertThrows(IllegalStateException.class, () -> iterator("a").asList(0, 20001));
    }

    @Test
    void scriptIterationYieldsIndexesOrElements()
    {
        java.util.Iterator<?> keys = (java.util.Iterator<?>)iterator("a", "b").__iterator__(true);
        assertEquals(Arrays.asList(0, 1), Arrays.asList(keys.next(), keys.next()));
        assertFalse(keys.hasNext());
        java.util.Iterator<?> values = (java.util.Iterator<?>)iterator(new BigDecimal("2")).__iterator__(false);
        assertEquals(new Decimal("2"), values.next());
    }
}
