/*
 * Tests the script maps. Keys go into the backing map as implementation objects, so a Decimal key
 * is stored as a BigDecimal. Values read through get come back wrapped, and clones are
 * independent. It also covers SortedMap ordering, range views and comparators, and MapEntry
 * wrapping.
 */
package dw.util;

import static org.junit.jupiter.api.Assertions.*;

import com.demandware.core.script.capi.adapter.GenericObjectWrapper;
import com.demandware.core.script.capi.adapter.scriptobject.JSFunction;
import com.demandware.core.script.capi.adapter.scriptobject.JSObject;

import dw.ApiTest;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

class MapTest extends ApiTest
{
    @Test
    void mapsStoreImplementationObjectsAndWrapValues()
    {
        HashMap map = engine.resolve(new HashMap());
        // put returns null for a new key. The key is stored as BigDecimal.ONE, so a BigDecimal
        // lookup finds it, and the stored Java list comes back as a script List.
        assertNull(map.put(new Decimal("1"), new java.util.ArrayList<>(java.util.List.of("x"))));
        assertEquals(BigDecimal.ONE, map.__impl().keySet().iterator().next());
        assertEquals("x", ((List<?, ?>)map.get(BigDecimal.ONE)).join());
        assertEquals("v", bean(HashMap.Factory.class).wrap(new java.util.HashMap<>(java.util.Map.of("k", "v"))).get("k"));
        HashMap clone = map.clone();
        clone.put("other", 1);
        assertNull(map.get("other"));

        LinkedHashMap linked = engine.resolve(new LinkedHashMap());
        linked.put("b", 2);
        linked.put("a", new BigDecimal("1.5"));
        assertEquals(new Decimal("1.5"), linked.get("a"));
        // A LinkedHashMap clone keeps insertion order: "b" before "a".
        assertEquals(java.util.List.of("b", "a"), new java.util.ArrayList<>(linked.clone().__impl().keySet()));
    }

    @Test
    void sortedMapKeysAndViews()
    {
        SortedMap map = engine.resolve(new SortedMap());
        for (int key : new int[] {4, 2, 8, 6}) {
            map.put(key, "v" + key);
        }
        // Keys 2, 4, 6, 8. headMap(4) holds only 2, subMap(4, 8) includes 4, and tailMap(5) starts
        // at 6.
        assertEquals(2, map.firstKey());
        assertEquals(8, map.lastKey());
        assertEquals(1, map.headMap(4).__impl().size());
        assertEquals("v4", map.subMap(4, 8).get(4));
        assertEquals(6, map.tailMap(5).firstKey());
        SortedMap clone = map.clone();
        clone.put(1, "v1");
        assertEquals(1, clone.firstKey());
        assertEquals(2, map.firstKey());

        // Under the reversing function, 3 comes first. headMap(0) holds the keys ordered before 0,
        // which are 3 and 1. Its clone keeps the reversed order, so 5 becomes first.
        SortedMap reversed = engine.resolve(new SortedMap(new JSFunction((Function)js("(function (a, b) { return b - a; })"))));
        reversed.put(1, "a");
        reversed.put(3, "c");
        assertEquals(3, reversed.firstKey());
        SortedMap viewCopy = reversed.headMap(0).clone();
        viewCopy.put(5, "e");
        assertEquals(5, viewCopy.firstKey());

        // A PropertyComparator wrapped in JSObject orders script-object keys by name, so "x" comes
        // first.
        SortedMap byName = engine.resolve(new SortedMap(new JSObject(engine.resolve(new PropertyComparator("name")))));
        for (Object person : ((NativeArray)js("[{name: 'y'}, {name: 'x'}]")).toArray()) {
            byName.put(person, 1);
        }
        assertEquals("x", ScriptableObject.getProperty((Scriptable)byName.firstKey(), "name"));
    }

    @Test
    void mapEntriesWrapKeyAndValue()
    {
        // The generic wrapper turns a Map.Entry into a MapEntry whose key and value both come back
        // wrapped.
        MapEntry entry = (MapEntry)bean(GenericObjectWrapper.class).wrap(java.util.Map.entry(new BigDecimal("2"), java.util.List.of("v")));
        assertEquals(new Decimal("2"), entry.getKey());
        assertEquals("v", ((List<?, ?>)entry.getValue()).join());
    }
}
