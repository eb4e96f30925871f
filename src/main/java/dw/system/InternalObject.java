/*
 * Wraps any Java object for scripts as an opaque value. The nested factory creates wrappers
 * through the private constructor. String conversion shows only the wrapped object's class name,
 * and the collection methods report the wrapper as non-empty while exposing no ids.
 */
package dw.system;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.CollectionSupport;
import com.demandware.core.script.capi.adapter.IdArray;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * Internal object class.<br>
 * Script wrapper for an arbitrary internal object.
 *
 */
public class InternalObject extends Adapter2<Object, InternalObject.Factory> implements CollectionSupport {

    public static class Factory extends SimpleAdapterFactory<InternalObject, Object> {
        @Override
        public InternalObject ctor(Object iobj) {
            return new InternalObject(this, iobj);
        }

    }

    private InternalObject(Factory factory, Object iobj) {
        super(factory, iobj);
    }

    @Override
    public String valueOf() {
        return toString();
    }

    @Override
    public String toString() {
        // For example, wrapping a java.util.Date gives "[InternalObject <java.util.Date>]". The
        // object's own toString is not used.
        return "[InternalObject <" + impl.getClass().getName() + ">]";
    }

    @Override
    public boolean __empty() {
        return false;
    }

    @Override
    public Object[] __getIds() {
        // Returns the shared empty id array, so the wrapper exposes no properties even though
        // __empty reports false.
        return IdArray.EMTPY_IDS;
    }

}
