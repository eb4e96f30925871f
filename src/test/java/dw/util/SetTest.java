/*
 * Tests the script sets: HashSet uniqueness and independent clones, and LinkedHashSet order. It
 * also covers SortedSet natural order, range views and custom comparators, and the shared
 * EMPTY_SET.
 */
package dw.util;

import static org.junit.jupiter.api.Assertions.*;

import com.demandware.core.script.capi.adapter.scriptobject.JSFunction;
import com.demandware.core.script.capi.adapter.scriptobject.JSObject;

import dw.ApiTest;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

class SetTest extends ApiTest
{
    private static java.util.List<?> items(Collection<?, ?> c)
    {
        return Arrays.asList(c.toArray().toArray());
    }

    @Test
    void hashSetsKeepElementsUniqueAndCloneApart()
    {
        HashSet hash = engine.resolve(new HashSet());
        // add1 returns whether the set changed, so a repeated element gives false.
        assertTrue(hash.add1("a"));
        assertFalse(hash.add1("a"));
        HashSet hashClone = hash.clone();
        hashClone.add("b");
        assertEquals(1, hash.size());
        assertEquals(2, hashClone.size());

        // From c, a, c, b the set keeps first-seen order, c, a, b, and its clone keeps that order.
        LinkedHashSet linked = engine.resolve(new LinkedHashSet((Collection)engine.resolve(new ArrayList("c", "a", "c", "b"))));
        assertEquals(Arrays.asList("c", "a", "b"), items(linked));
        assertEquals(Arrays.asList("c", "a", "b"), items(linked.clone()));
        assertEquals(3, engine.resolve(new HashSet((Collection)linked)).size());

        // EMPTY_SET resolves to itself, with no elements to iterate or copy.
        assertSame(Set.EMPTY_SET, engine.resolve(Set.EMPTY_SET));
        assertFalse(Set.EMPTY_SET.iterator().hasNext());
        assertEquals(0, Set.EMPTY_SET.toArray().size());
    }

    @Test
    void sortedSetNaturalOrderAndViews()
    {
        // Natural order is 1, 3, 5, 7, 9. headSet(5) excludes 5, subSet(3, 7) includes 3 but not
        // 7, and tailSet(7) includes 7.
        SortedSet s = engine.resolve(new SortedSet((Collection)engine.resolve(new ArrayList(5, 1, 3, 9, 7))));
        assertEquals(1, s.first());
        assertEquals(9, s.last());
        assertEquals(Arrays.asList(1, 3), items(s.headSet(5)));
        assertEquals(Arrays.asList(3, 5), items(s.subSet(3, 7)));
        assertEquals(Arrays.asList(7, 9), items(s.tailSet(7)));
        // The clone is independent: adding 0 to it leaves the original starting at 1.
        SortedSet clone = s.clone();
        clone.add(0);
        assertEquals(0, clone.first());
        assertEquals(1, s.first());
    }

    @Test
    void sortedSetByScriptFunctionAndPropertyComparator()
    {
        // The function orders strings in reverse, and the second "c" compares as 0, so it is
        // dropped.
        SortedSet reversed = engine.resolve(new SortedSet(new JSFunction((Function)js("(function (a, b) { return b < a ? -1 : b > a ? 1 : 0; })"))));
        reversed.add("a", "c", "b", "c");
        assertEquals(Arrays.asList("c", "b", "a"), items(reversed));

        // "-age" sorts descending; add takes the array's elements one by one, so 50 is first and
        // 30 last.
        SortedSet byAge = engine.resolve(new SortedSet(new JSObject(engine.resolve(new PropertyComparator("-age")))));
        byAge.add(((NativeArray)js("[{age: 30}, {age: 50}, {age: 40}]")).toArray());
        assertEquals(50, ((Number)ScriptableObject.getProperty((Scriptable)byAge.first(), "age")).intValue());
        assertEquals(30, ((Number)ScriptableObject.getProperty((Scriptable)byAge.last(), "age")).intValue());
    }
}
