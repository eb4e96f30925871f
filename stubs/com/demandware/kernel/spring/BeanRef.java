// Stand-in for the script platform (com.demandware.*), which can't be had: a lazy reference to the bean of a type.
package com.demandware.kernel.spring;

import javax.inject.Provider;

import org.springframework.context.ApplicationContext;

public class BeanRef<T> implements Provider<T>
{
    private static ApplicationContext applicationContext;

    private final Class<T> type;

    public BeanRef(Class<T> type)
    {
        this.type = type;
    }

    public static void setApplicationContext(ApplicationContext context)
    {
        applicationContext = context;
    }

    @Override
    public T get()
    {
        return applicationContext.getBean(type);
    }
}
