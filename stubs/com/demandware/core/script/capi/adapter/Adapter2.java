// Stand-in for the script platform (com.demandware.*), which can't be had: an adapter that is made by a factory, or made with new and then
// given the factory of its class by the engine through __resolveFactory.
package com.demandware.core.script.capi.adapter;

import org.springframework.context.ApplicationContext;

public class Adapter2<T, F> extends Adapter<T> implements FactoryAwareAPI<F>
{
    protected APIFactory factory;

    public Adapter2(F factory, Object impl)
    {
        super((T)impl);
        this.factory = (APIFactory)factory;
    }

    @Override
    public F __factory()
    {
        return (F)factory;
    }

    public void __resolveFactory(ApplicationContext applicationContext)
    {
        if (factory != null) {
            return;
        }
        for (Class<?> nested : getClass().getDeclaredClasses()) {
            if (nested.getSimpleName().equals("Factory")) {
                factory = (APIFactory)applicationContext.getBean(nested);
            }
        }
    }
}
