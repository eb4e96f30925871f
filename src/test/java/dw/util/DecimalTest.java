/*
 * Tests Decimal arithmetic with double and Decimal operands, the percent helpers, rounding,
 * conversion to double, equality and hashing, and that wrapping a BigDecimal gives an equal
 * Decimal.
 */
package dw.util;

import static org.junit.jupiter.api.Assertions.*;

import com.demandware.core.script.capi.adapter.GenericObjectWrapper;

import dw.ApiTest;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class DecimalTest extends ApiTest
{
    @Test
    void arithmeticPercentAndRounding()
    {
        Decimal price = engine.resolve(new Decimal("10.25"));
        assertEquals("12.75", price.add(2.5).toString());
        assertEquals("7.75", price.subtract(new Decimal(2.5)).toString());
        // Multiplying by the int 2 yields "20.500", with three decimal places, so the string form
        // shows scale and not just value.
        assertEquals("20.500", price.multiply(2).toString());
        // 10.25 / 3 is cut to 34 significant digits, with the last digit rounded up to 7.
        assertEquals("3.416666666666666666666666666666667", price.divide(new Decimal("3")).toString());
        assertEquals(new Decimal("5.125"), price.divide(2));
        assertEquals("-10.25", price.negate().toString());
        assertEquals("10.25", price.negate().abs().toString());
        // 10 percent of 10.25 is 1.025, giving 11.275 and 9.225; 50 percent is 5.125, giving
        // 15.375 and 5.125.
        assertEquals(11.275, price.addPercent(10).get());
        assertEquals(9.225, price.subtractPercent(new Decimal("10")).get());
        assertEquals(15.375, price.addPercent(new Decimal(50)).get());
        assertEquals(5.125, price.subtractPercent(50.0).get());
        // 10.25 rounds to 10.3 and -10.25 to -10.3, so halves go away from zero.
        assertEquals("10.3", price.round(1).toString());
        assertEquals("-10.3", price.negate().round(1).toString());
        assertEquals(10.25, price.valueOf());
        assertSame(bean(Decimal.Factory.class), price.add(1).__factory());
    }

    @Test
    void equalityAndWrapping()
    {
        assertEquals(new Decimal("1.5"), new Decimal(1.5));
        assertEquals(new Decimal("1.5").hashCode(), new Decimal(1.5).hashCode());
        // A string and a double of the same value compare equal and hash alike.
        assertEquals(new Decimal("2"), new Decimal(2.0));
        assertEquals(new Decimal("2").hashCode(), new Decimal(2.0).hashCode());
        assertNotEquals(new Decimal("1.5"), "1.5");
        assertEquals(0.0, new Decimal().get());
        assertEquals(new Decimal("2.5"), bean(GenericObjectWrapper.class).wrap(new BigDecimal("2.5")));
    }
}
