// Stand-in for the script platform (com.demandware.*), which can't be had: wraps any Java value for scripts with the
// factory of its API class, taken from the application context.
package com.demandware.core.script.capi.adapter;

import dw.system.InternalObject;
import dw.util.BigInteger;
import dw.util.Collection;
import dw.util.Decimal;
import dw.util.HashMap;
import dw.util.Iterator;
import dw.util.LinkedHashMap;
import dw.util.List;
import dw.util.MapEntry;
import dw.util.Set;
import dw.util.SortedMap;
import dw.util.SortedSet;

import java.math.BigDecimal;

import org.mozilla.javascript.Scriptable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public class GenericObjectWrapper implements ObjectWrapper<Object, Object>
{
    @Autowired
    private ApplicationContext applicationContext;

    @Override
    public Object wrap(Object value)
    {
        if (value instanceof Object[]) {
            return applicationContext.getBean(List.Array2ListFactory.class).wrap((Object[])value);
        }
        Class<?> factoryClass = factoryClass(value);
        return factoryClass == null ? value : ((SimpleAdapterFactory<?, ?>)applicationContext.getBean(factoryClass)).wrap(value);
    }

    private static Class<?> factoryClass(Object value)
    {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof API || value instanceof Scriptable) {
            return null;
        }
        if (value instanceof java.util.List) {
            return List.Factory.class;
        } else if (value instanceof java.util.SortedSet) {
            return SortedSet.Factory.class;
        } else if (value instanceof java.util.Set) {
            return Set.Factory.class;
        } else if (value instanceof java.util.Collection) {
            return Collection.Factory.class;
        } else if (value instanceof java.util.LinkedHashMap) {
            return LinkedHashMap.Factory.class;
        } else if (value instanceof java.util.HashMap) {
            return HashMap.Factory.class;
        } else if (value instanceof java.util.SortedMap) {
            return SortedMap.Factory.class;
        } else if (value instanceof java.util.Map.Entry) {
            return MapEntry.Factory.class;
        } else if (value instanceof java.util.Iterator) {
            return Iterator.Factory.class;
        } else if (value instanceof BigDecimal) {
            return Decimal.Factory.class;
        } else if (value instanceof java.math.BigInteger) {
            return BigInteger.Factory.class;
        } else if (value instanceof Number) {
            return null;
        }
        return InternalObject.Factory.class;
    }
}
