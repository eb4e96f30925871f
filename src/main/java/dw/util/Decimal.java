/*
 * Wraps a BigDecimal as an immutable script number. Every arithmetic, percent and rounding method
 * builds a new Decimal around the result and leaves the receiver unchanged. Results carry the
 * receiver's factory, while the public constructors start with none. Double arguments go through
 * BigDecimal.valueOf, so 0.1 enters as exactly 0.1 rather than as its binary expansion.
 */
package dw.util;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class Decimal extends Adapter2<BigDecimal, Decimal.Factory> {

    public static class Factory extends SimpleAdapterFactory<Decimal, BigDecimal> {
        @Override
        public Decimal ctor(BigDecimal impl) {
            return new Decimal(this, impl);
        }
    }

    private Decimal(Factory factory, BigDecimal impl) {
        super(factory, impl);
    }

    /**
     * Equality ignores scale, so 2.5 and 2.50 are equal; any argument that is not a Decimal,
     * including null, gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Decimal) {
            return impl.compareTo(((Decimal)o).impl) == 0;
        }
        return false;
    }

    /**
     * Trailing zeros are stripped so that values equals treats as equal hash alike: 2.50 and 2.5
     * both hash as 2.5.
     */
    @Override
    public int hashCode() {
        return impl.stripTrailingZeros().hashCode();
    }

    public Decimal() {
        super(null, BigDecimal.ZERO);
    }

    public Decimal(double quantity) {
        super(null, BigDecimal.valueOf(quantity));
    }

    /**
     * Throws NumberFormatException when the text is not a valid decimal number.
     */
    public Decimal (String quantity) {
        super(null, new BigDecimal(quantity));
    }

    public double get() {
        return impl.doubleValue();
    }

    public Decimal add(double value) {
        return new Decimal(__factory(), impl.add(BigDecimal.valueOf(value)));
    }

    public Decimal add(Decimal value) {
        return new Decimal(__factory(), impl.add(value.impl));
    }

    public Decimal subtract(double value) {
        return new Decimal(__factory(), impl.subtract(BigDecimal.valueOf(value)));
    }

    public Decimal subtract(Decimal value) {
        return new Decimal(__factory(), impl.subtract(value.impl));
    }

    public Decimal multiply(double value) {
        return new Decimal(__factory(), impl.multiply(BigDecimal.valueOf(value)));
    }

    public Decimal multiply(Decimal value) {
        return new Decimal(__factory(), impl.multiply(value.impl));
    }

    /**
     * DECIMAL128 keeps 34 significant digits, so 1 / 3 rounds instead of throwing for a
     * non-terminating result; a zero divisor still throws ArithmeticException.
     */
    public Decimal divide(double value) {
        return new Decimal(__factory(), impl.divide(BigDecimal.valueOf(value), MathContext.DECIMAL128));
    }

    public Decimal divide(Decimal value) {
        return new Decimal(__factory(), impl.divide(value.impl, MathContext.DECIMAL128));
    }

    public Decimal negate() {
        return new Decimal(__factory(), impl.negate());
    }

    public Decimal abs() {
        return new Decimal(__factory(), impl.abs());
    }

    /**
     * The factor is 1 + percent / 100, and division by 100 always terminates, so no MathContext is
     * needed. For example, 200 with 10 gives factor 1.1 and result 220.0.
     */
    public Decimal addPercent(double percent) {
        BigDecimal factor = BigDecimal.valueOf(percent);
        factor = factor.divide(new BigDecimal(100)).add(BigDecimal.ONE);
        return new Decimal(__factory(), impl.multiply(factor));
    }

    public Decimal addPercent(Decimal percent) {
        BigDecimal factor = percent.impl;
        factor = factor.divide(new BigDecimal(100)).add(BigDecimal.ONE);
        return new Decimal(__factory(), impl.multiply(factor));
    }

    /**
     * The factor is 1 - percent / 100, so 200 with 25 gives factor 0.75 and result 150.00.
     */
    public Decimal subtractPercent(double percent) {
        BigDecimal factor = BigDecimal.valueOf(percent);
        factor = BigDecimal.ONE.subtract(factor.divide(new BigDecimal(100)));
        return new Decimal(__factory(), impl.multiply(factor));
    }

    public Decimal subtractPercent(Decimal percent) {
        BigDecimal factor = percent.impl;
        factor = BigDecimal.ONE.subtract(factor.divide(new BigDecimal(100)));
        return new Decimal(__factory(), impl.multiply(factor));
    }

    /**
     * Rounds half up to the given scale, so 2.345 becomes 2.35; a negative count rounds left of
     * the point, and 1250 with -2 gives 1.3E+3.
     */
    public Decimal round(int decimals) {
        return new Decimal(__factory(), impl.setScale(decimals, RoundingMode.HALF_UP));
    }

    @Override
    public Object valueOf() {
        return impl.doubleValue();
    }

    @Override
    public String toString() {
        return impl.toString();
    }
}
