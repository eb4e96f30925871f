// Stand-in for the script platform (com.demandware.*), which can't be had: the host's part. It builds the application
// context from the project's bean file plus the stand-in's beans, hands it to BeanRef,
// enters a script context on the thread and resolves the factory of API objects made with new.
package com.demandware.core.script.internal.engine;

import com.demandware.core.script.capi.LogCallBack;
import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.GenericObjectWrapper;
import com.demandware.core.script.capi.hooks.HookMgr;
import com.demandware.core.script.util.CollectionTypeChecker;
import com.demandware.kernel.spring.BeanRef;

import dw.util.PropertyComparator;

import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

public class ScriptEngine
{
    private final GenericApplicationContext applicationContext = new GenericApplicationContext();

    private final HookMgr hookMgr = new HookMgr();

    public ScriptEngine()
    {
        new XmlBeanDefinitionReader(applicationContext).loadBeanDefinitions("classpath:dw-api-context.xml");
        applicationContext.registerBean(GenericObjectWrapper.class);
        applicationContext.registerBean(CollectionTypeChecker.class);
        applicationContext.refresh();
        enter();
    }

    /** Makes this engine the one scripts on this thread run in, with a new script context. */
    public void enter()
    {
        BeanRef.setApplicationContext(applicationContext);
        ScriptContext.setCurrentContext(new ScriptContext(this, new LogCallBack()));
    }

    public ApplicationContext getApplicationContext()
    {
        return applicationContext;
    }

    public HookMgr getHookMgr()
    {
        return hookMgr;
    }

    /** Gives an API object made with new the factory of its class, as the engine does for scripts. */
    public <T> T resolve(T api)
    {
        if (api instanceof Adapter2) {
            ((Adapter2<?, ?>)api).__resolveFactory(applicationContext);
        } else if (api instanceof PropertyComparator) {
            ((PropertyComparator)api).__resolveFactory(applicationContext);
        }
        return api;
    }
}
