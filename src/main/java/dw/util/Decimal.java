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

    @Override
    public boolean equals(Object o) {
        if (o instanceof Decimal) {
            return impl.compareTo(((Decimal)o).impl) == 0;
        }
        return false;
    }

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

    public Decimal (String quantity) {
        super(null, new BigDecimal(quantity));
    }

    public double get() {
        return impl.doubleValue();
    }

    public Decimal add(double a) {
        return new Decimal(__factory(), impl.add(BigDecimal.valueOf(a)));
    }

    public Decimal add(Decimal a) {
        return new Decimal(__factory(), impl.add(a.impl));
    }

    public Decimal subtract(double a) {
        return new Decimal(__factory(), impl.subtract(BigDecimal.valueOf(a)));
    }

    public Decimal subtract(Decimal a) {
        return new Decimal(__factory(), impl.subtract(a.impl));
    }

    public Decimal multiply(double a) {
        return new Decimal(__factory(), impl.multiply(BigDecimal.valueOf(a)));
    }

    public Decimal multiply(Decimal a) {
        return new Decimal(__factory(), impl.multiply(a.impl));
    }

    public Decimal divide(double a) {
        return new Decimal(__factory(), impl.divide(BigDecimal.valueOf(a), MathContext.DECIMAL128));
    }

    public Decimal divide(Decimal a) {
        return new Decimal(__factory(), impl.divide(a.impl, MathContext.DECIMAL128));
    }

    public Decimal negate() {
        return new Decimal(__factory(), impl.negate());
    }

    public Decimal abs() {
        return new Decimal(__factory(), impl.abs());
    }

    public Decimal addPercent(double a) {
        BigDecimal factor = BigDecimal.valueOf(a);
        factor = factor.divide(new BigDecimal(100)).add(BigDecimal.ONE);
        return new Decimal(__factory(), impl.multiply(factor));
    }

    public Decimal addPercent(Decimal a) {
        BigDecimal factor = a.impl;
        factor = factor.divide(new BigDecimal(100)).add(BigDecimal.ONE);
        return new Decimal(__factory(), impl.multiply(factor));
    }

    public Decimal subtractPercent(double a) {
        BigDecimal factor = BigDecimal.valueOf(a);
        factor = BigDecimal.ONE.subtract(factor.divide(new BigDecimal(100)));
        return new Decimal(__factory(), impl.multiply(factor));
    }

    public Decimal subtractPercent(Decimal a) {
        BigDecimal factor = a.impl;
        factor = BigDecimal.ONE.subtract(factor.divide(new BigDecimal(100)));
        return new Decimal(__factory(), impl.multiply(factor));
    }

    public Decimal round(int a) {
        return new Decimal(__factory(), impl.setScale(a, RoundingMode.HALF_UP));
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
