/*
 * Checks the String binding against the engine's string semantics: indexing and case methods,
 * slice with negative indexes, match and split with RegExp or plain separators, and replace with
 * string, RegExp and Function arguments and an optional flags string.
 */
package TopLevel;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class StringTest
{
    private static String s(java.lang.String text)
    {
        return new String(text);
    }

    private static java.util.List<java.lang.String> texts(String[] strings)
    {
        // Unmatched optional capture groups come back as null elements, so null is kept rather
        // than converted.
        return Arrays.stream(strings).map(x -> x == null ? null : x.toString()).toList();
    }

    @Test
    void bindsTheScriptEnginesString()
    {
        String hello = s("Hello, World");
        // length is a field of the binding, not a method.
        assertEquals(12, hello.length);
        assertEquals("W", hello.charAt(7).toString());
        assertEquals(72, hello.charCodeAt(0));
        assertEquals("Hello, World!?", hello.concat(s("!"), s("?")).toString());
        assertEquals(s("Hi"), String.fromCharCode(72, 105));
        assertEquals(2, hello.indexOf(s("l")));
        // Starting at index 4 skips the l's at 2 and 3 and finds the one at 10.
        assertEquals(10, hello.indexOf(s("l"), 4));
        assertEquals(10, hello.lastIndexOf(s("l")));
        assertEquals(3, hello.lastIndexOf(s("l"), 9));
        assertTrue(s("a").localeCompare(s("b")) < 0);
        assertEquals(7, hello.search(new RegExp(s("W"))));
        assertEquals("World", hello.substr(7).toString());
        assertEquals("Wo", hello.substr(7, 2).toString());
        assertEquals("World", hello.substring(7).toString());
        // Reversed bounds are swapped, so (5, 3) acts as (3, 5).
        assertEquals("lo", hello.substring(5, 3).toString());
        assertEquals("hello, world", hello.toLowerCase().toString());
        assertEquals("HELLO, WORLD", hello.toLocaleUpperCase().toString());
        assertEquals("hello, world", hello.toLocaleLowerCase().toString());
        assertEquals("HELLO, WORLD", hello.toUpperCase().toString());
        assertEquals(hello, hello.valueOf());
        assertTrue(hello.equalsIgnoreCase(s("hello, world")) && hello.equalsIgnoreCase("HELLO, WORLD"));
        // equals is case-sensitive and is false against a java.lang.String with the same text;
        // equalsIgnoreCase accepts both kinds and is false for null.
        assertFalse(hello.equals(s("hello, world")) || hello.equals("Hello, World") || hello.equalsIgnoreCase(null));
        assertEquals("1.5", new String(1.5).toString());
        assertEquals("", new String().toString());
        assertEquals("x", new String(s("x")).toString());
    }

    @Test
    void sliceCountsNegativeIndexesFromTheEnd()
    {
        // -1 counts from the end of the 5-character string, so (2, -1) acts as (2, 4); a start
        // past the end gives an empty string.
        assertEquals("ll", s("Hello").slice(2, -1).toString());
        assertEquals("lo", s("Hello").slice(-2, 5).toString());
        assertEquals("", s("Hello").slice(4, 1).toString());
    }

    @Test
    void matchAndSplit()
    {
        String text = s("a1b22c333");
        assertEquals(Arrays.asList("1", "22", "333"), texts(text.match(new RegExp(s("\\d+"), s("g")))));
        // A non-global match gives the whole match and then each group, with the unmatched (x)? as
        // null.
        assertEquals(Arrays.asList("b22", "22", null), texts(text.match(new RegExp(s("b(\\d+)(x)?")))));
        assertNull(text.match(new RegExp(s("z"))));
        // The trailing digits leave an empty last element, and the limit 2 keeps only the first
        // two.
        assertEquals(Arrays.asList("a", "b", "c", ""), texts(text.split(new RegExp(s("\\d+")))));
        assertEquals(Arrays.asList("a", "b"), texts(text.split(new RegExp(s("\\d+")), 2)));
        // Splitting on 2 between the two adjacent 2s leaves an empty element.
        assertEquals(Arrays.asList("a1b", "", "c333"), texts(text.split(s("2"))));
        assertEquals(Arrays.asList("a1b"), texts(text.split(s("2"), 1)));
    }

    @Test
    void replaceInEachForm()
    {
        String text = s("a.b.c");
        // A plain string pattern replaces only the first match unless a g flags argument is given.
        assertEquals("a-b.c", text.replace(s("."), s("-")).toString());
        assertEquals("a-b-c", text.replace(new RegExp(s("\\."), s("g")), s("-")).toString());
        assertEquals("a-b-c", text.replace(s("."), s("-"), s("g")).toString());
        // The last argument is the body. With no groups, the function receives the match, the
        // offset and the whole string: "a" at offset 0 in 5 characters gives A05.
        Function upper = new Function(s("m"), s("offset"), s("whole"), s("return m.toUpperCase() + offset + whole.length;"));
        assertEquals("A05.B25.C45", text.replace(new RegExp(s("[a-z]"), s("g")), upper).toString());
        assertEquals("A05.b.c", text.replace(s("a"), upper).toString());
        assertEquals("a.15b.35c", text.replace(s("."), upper, s("g")).toString());
        Function groups = new Function(s("m"), s("first"), s("second"), s("return second + first;"));
        // With two groups, the second and third parameters are the groups, so "a.b" becomes "ba".
        assertEquals("ba.c", text.replace(new RegExp(s("(\\w)\\.(\\w)")), groups).toString());
    }
}
