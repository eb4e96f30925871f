/*
 * Tests the Assert checks that scripts call: every passing call returns quietly, and every failing
 * call throws AssertionError whose message begins with a fixed text. fails is the shared helper
 * and checks only that prefix, so text appended after it does not break a case. When the failure
 * comes from script code run through js, the message also ends with the script file and line.
 */
package dw.util;

import static org.junit.jupiter.api.Assertions.*;

import dw.ApiTest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class AssertTest extends ApiTest
{
    /**
     * assertThrows hands back the thrown error, and startsWith lets the message carry trailing
     * text such as the " [" the isNotEmpty case with its own message expects.
     */
    private static void fails(String message, Executable check)
    {
        assertTrue(assertThrows(AssertionError.class, check).getMessage().startsWith(message));
    }

    @Test
    void failureInAScriptNamesItsFileAndLine()
    {
        AssertionError error = assertThrows(AssertionError.class,
            () -> js("var a = 1;\n\nPackages.dw.util.Assert.areEqual(1, a + 1, 'sum');"));
        assertEquals("sum - Expected to be <1.0>, but was <2.0>. [test.js/#3]", error.getMessage());
    }

    @Test
    void eachCheckPassesAndFailsAsNamed()
    {
        Assert.isTrue(true);
        Assert.isFalse(false);
        Assert.isNull(null);
        Assert.isNotNull("");
        // An empty collection and an empty string both count as empty here, while null counts as
        // empty in the isNotEmpty failure below.
        Assert.isEmpty(engine.resolve(new ArrayList()));
        Assert.isEmpty("");
        Assert.isNotEmpty(new int[1]);
        Assert.isInstanceOf(String.class, "s");
        Assert.areSame("s", "s");
        // Two separate wrap calls on the same BigDecimal.TEN instance pass areSame, while two
        // Decimals of different values fail it below.
        Assert.areSame(bean(Decimal.Factory.class).wrap(java.math.BigDecimal.TEN), bean(Decimal.Factory.class).wrap(java.math.BigDecimal.TEN), "same");
        Assert.areEqual(null, null);
        // An Integer and a Double of the same value count as equal.
        Assert.areEqual(1, 1.0);
        Assert.areEqual("a", "a", "msg");

        fails("failed.", () -> Assert.fail());
        fails("Expected <true>, but was <false>.", () -> Assert.isTrue(false));
        fails("Expected <false>, but was <true>.", () -> Assert.isFalse(true));
        fails("Expected <null>, but was <x>.", () -> Assert.isNull("x"));
        fails("Expected <not null>, but was <null>.", () -> Assert.isNotNull(null));
        fails("Expected empty object, but was not empty.", () -> Assert.isEmpty(java.util.Map.of(1, 2)));
        fails("Expected not empty object, but was empty.", () -> Assert.isNotEmpty(null));
        fails("Expected instance of 'class java.lang.String, but was instanceof 'class java.lang.Integer'.",
            () -> Assert.isInstanceOf(String.class, 1));
        fails("Expected to be same, but aren't.", () -> Assert.areSame(new Decimal(1.0), new Decimal(2.0)));
        fails("Expected to be <1>, but was <2>.", () -> Assert.areEqual(1, 2));
        fails("m - Expected to be <null>, but was <2>.", () -> Assert.areEqual(null, 2, "m"));
        fails("own [", () -> Assert.isNotEmpty("", "own"));
        // A String where a class is expected raises IllegalArgumentException, not AssertionError.
        assertThrows(IllegalArgumentException.class, () -> Assert.isInstanceOf("String", "s"));
    }
}
