/*
 * Tests the script ArrayList. It covers Java-style list methods and script array methods (slice,
 * push, pop, shift, unshift, concat). It also covers sorting by natural order, by script function
 * and by PropertyComparator, plus index put and delete, cloning, and the constructors.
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

class ListTest extends ApiTest
{
    private static ArrayList list(Object... values)
    {
        // Lists are resolved through the engine before use, as every created script object in
        // these tests is.
        return engine.resolve(new ArrayList(values));
    }

    private static java.util.List<?> items(Collection<?, ?> c)
    {
        return Arrays.asList(c.toArray().toArray());
    }

    @Test
    void listOperations()
    {
        ArrayList l = list("a", "b", "c");
        assertEquals("b", l.get(1));
        // set returns the value it replaced.
        assertEquals("b", l.set(1, "B"));
        l.addAt(0, "z");
        assertEquals("z", l.removeAt(0));
        l.add("a");
        assertEquals(0, l.indexOf("a"));
        assertEquals(3, l.lastIndexOf("a"));
        // The list is now a, B, c, a, so indexOf gives 0 and lastIndexOf gives 3; replaceAll
        // changes every "a".
        assertTrue(l.replaceAll("a", "x"));
        assertEquals(Arrays.asList("x", "B", "c", "x"), items(l));
        // Trace: reverse gives x, c, B, x; rotate(1) moves the last element to the front, giving
        // x, x, c, B; swapping two equal x values changes nothing.
        l.reverse();
        l.rotate(1);
        l.swap(0, 1);
        assertEquals(Arrays.asList("x", "x", "c", "B"), items(l));
        // The end index is exclusive: positions 1 and 2.
        assertEquals(Arrays.asList("x", "c"), items(l.subList(1, 3)));
        l.fill("f");
        assertEquals("f,f,f,f", l.join());
    }

    @Test
    void scriptArrayMethods()
    {
        ArrayList l = list(1, 2, 3, 4);
        // A negative start counts from the end (-2 means index 2). A start below -size is cut to
        // 0, a negative end drops elements from the tail, an end past the size is cut, and a start
        // at or after the end gives nothing.
        assertEquals(Arrays.asList(3, 4), items(l.slice(-2)));
        assertEquals(Arrays.asList(1, 2), items(l.slice(-9, 2)));
        assertEquals(Arrays.asList(2, 3), items(l.slice(1, -1)));
        assertEquals(Arrays.asList(2, 3, 4), items(l.slice(1, 10)));
        assertEquals(0, l.slice(3, 2).size());
        assertEquals(0, l.slice(4).size());

        // push returns the new length, 6. After pop and shift the list is 2 to 5, and unshift(0,
        // 1) brings the length back to 6.
        assertEquals(6, l.push(5, 6));
        assertEquals(6, l.pop());
        assertEquals(1, l.shift());
        assertEquals(6, l.unshift(0, 1));
        assertEquals("0-1-2-3-4-5", l.join("-"));

        // concat spreads list and array arguments one level and appends a plain value as one
        // element.
        List<?, ?> all = engine.resolve(list("a").concat(list("b", "c"), new Object[] {"d", "e"}, "f"));
        assertEquals("a,b,c,d,e,f", all.join());
        assertEquals("a", all.get(0));

        List<?, ?> empty = list();
        // pop and shift on an empty list return null rather than throwing.
        assertNull(empty.pop());
        assertNull(empty.shift());
        assertSame(List.EMPTY_LIST, engine.resolve(List.EMPTY_LIST));
        assertEquals(0, List.EMPTY_LIST.iterator().asList().size());
    }

    @Test
    void sortsNaturallyByPropertyComparatorAndByScriptFunction()
    {
        ArrayList numbers = list(3, 1, 2);
        numbers.sort();
        assertEquals("1,2,3", numbers.join());
        // The script function b - a orders descending.
        numbers.sort(new JSFunction((Function)js("(function (a, b) { return b - a; })")));
        assertEquals("3,2,1", numbers.join());
        // A JSObject that holds neither a function nor a comparator is refused.
        assertThrows(IllegalArgumentException.class, () -> numbers.sort(new JSObject("not a function")));

        Object[] people = ((NativeArray)js("[{name: 'b'}, {name: 'c'}, {name: 'a'}]")).toArray();
        ArrayList byName = list(people);
        byName.sort(new JSObject(engine.resolve(new PropertyComparator("name"))));
        assertEquals("a", ScriptableObject.getProperty((Scriptable)byName.get(0), "name"));
        assertEquals("c", ScriptableObject.getProperty((Scriptable)byName.get(2), "name"));
    }

    @Test
    void indexPutDeleteCloneAndConstructors()
    {
        ArrayList l = list("a");
        // Putting at index size appends and a lower index replaces, but index 5 is past the end
        // and throws.
        l.__put(1, "b");
        l.__put(0, "A");
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> l.__put(5, "x"));
        assertTrue(l.__has(1) && !l.__has(2));
        assertEquals("b", l.__get(1));
        l.__delete(0);
        assertEquals("b", l.join());

        // The clone has its own storage, so adding to it leaves the original at size 1.
        ArrayList clone = l.clone();
        clone.add("c");
        assertEquals(1, l.size());
        assertEquals("b,c", clone.join());

        assertEquals("b,c", engine.resolve(new ArrayList((Collection)clone)).join());
        assertEquals("b,c", engine.resolve(new ArrayList(clone.iterator())).join());
        // A null array still produces a list of size 1.
        assertEquals(1, engine.resolve(new ArrayList((Object[])null)).size());
    }
}
