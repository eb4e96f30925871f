/*
 * Tests script BigInteger arithmetic with int and BigInteger operands, conversion to long,
 * equality and hashing, and that wrapping a java.math.BigInteger gives an equal script BigInteger.
 */
package dw.util;

import static org.junit.jupiter.api.Assertions.*;

import com.demandware.core.script.capi.adapter.GenericObjectWrapper;

import dw.ApiTest;

import org.junit.jupiter.api.Test;

class BigIntegerTest extends ApiTest
{
    @Test
    void arithmetic()
    {
        BigInteger big = engine.resolve(new BigInteger("123456789012345678901234567890"));
        assertEquals("123456789012345678901234567900", big.add(10).toString());
        assertEquals("123456789012345678901234567880", big.subtract(new BigInteger(10)).toString());
        assertEquals("246913578024691357802469135780", big.multiply(2).toString());
        assertEquals("15241578753238836750495351562536198787501905199875019052100",
            big.multiply(big).toString());
        // Exact division: 41152263004115226300411522630 × 3 is the original number.
        assertEquals("41152263004115226300411522630", big.divide(3).toString());
        assertEquals(1, big.divide(big).get());
        assertEquals("-3", new BigInteger(-7).add(new BigInteger(4)).toString());
        assertEquals(7L, new BigInteger(-7).negate().abs().valueOf());
        // The no-argument constructor gives zero.
        assertEquals(0L, new BigInteger().get());
        // Arithmetic results carry the factory bean from the application context.
        assertSame(bean(BigInteger.Factory.class), big.add(1).__factory());
    }

    @Test
    void equalityAndWrapping()
    {
        assertEquals(new BigInteger("42"), new BigInteger(42));
        assertEquals(new BigInteger("42").hashCode(), new BigInteger(42).hashCode());
        // A script BigInteger never equals a plain Long of the same value.
        assertNotEquals(new BigInteger(42), 42L);
        assertEquals(new BigInteger(5), bean(GenericObjectWrapper.class).wrap(java.math.BigInteger.valueOf(5)));
    }
}
