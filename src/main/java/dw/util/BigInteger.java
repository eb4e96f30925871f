/*
 * Immutable script wrapper for java.math.BigInteger: each arithmetic method builds a new wrapper
 * around the result, carries over this instance's factory and leaves the receiver unchanged. The
 * long-taking overloads first convert their argument with BigInteger.valueOf.
 */
package dw.util;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

public class BigInteger extends Adapter2<java.math.BigInteger, BigInteger.Factory>
{
    public static class Factory extends SimpleAdapterFactory<BigInteger, java.math.BigInteger>
    {
        @Override
        protected BigInteger ctor(java.math.BigInteger iobj)
        {
            return new BigInteger(this, iobj);
        }
    }


    private BigInteger(Factory factory, java.math.BigInteger iobj)
    {
        super(factory, iobj);
    }

    /**
     * Equality and hash code both follow the wrapped value, so wrappers of equal numbers match;
     * any other type, even a java.math.BigInteger, is unequal.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof BigInteger) {
            return impl.equals(((BigInteger)obj).impl);
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        return impl.hashCode();
    }


    public BigInteger()
    {
        super(null, java.math.BigInteger.ZERO);
    }


    public BigInteger(long value)
    {
        super(null, java.math.BigInteger.valueOf(value));
    }


    /**
     * The string is parsed as a decimal number; malformed input throws NumberFormatException.
     */
    public BigInteger(String value)
    {
        super(null, new java.math.BigInteger(value));
    }


    /**
     * longValue keeps only the low 64 bits, so values outside the long range wrap, e.g. 2^64 + 5
     * yields 5.
     */
    public long get()
    {
        return impl.longValue();
    }


    public BigInteger add(long value)
    {
        return new BigInteger(__factory(), impl.add(java.math.BigInteger.valueOf(value)));
    }


    public BigInteger add(BigInteger value)
    {
        return new BigInteger(__factory(), impl.add(value.impl));
    }


    public BigInteger subtract(long value)
    {
        return new BigInteger(__factory(), impl.subtract(java.math.BigInteger.valueOf(value)));
    }


    public BigInteger subtract(BigInteger value)
    {
        return new BigInteger(__factory(), impl.subtract(value.impl));
    }


    public BigInteger multiply(long value)
    {
        return new BigInteger(__factory(), impl.multiply(java.math.BigInteger.valueOf(value)));
    }


    public BigInteger multiply(BigInteger value)
    {
        return new BigInteger(__factory(), impl.multiply(value.impl));
    }

    public BigInteger divide(long value)
    {
        return new BigInteger(__factory(), impl.divide(java.math.BigInteger.valueOf(value)));
    }


    /**
     * Integer division truncates toward zero, e.g. -7 / 2 gives -3; a zero divisor throws
     * ArithmeticException.
     */
    public BigInteger divide(BigInteger value)
    {
        return new BigInteger(__factory(), impl.divide(value.impl));
    }


    public BigInteger negate()
    {
        return new BigInteger(__factory(), impl.negate());
    }


    public BigInteger abs()
    {
        return new BigInteger(__factory(), impl.abs());
    }


    /**
     * Script primitive conversion uses the same 64-bit truncation as get().
     */
    @Override
    public Object valueOf()
    {
        return impl.longValue();
    }


    @Override
    public String toString()
    {
        return impl.toString();
    }
}
