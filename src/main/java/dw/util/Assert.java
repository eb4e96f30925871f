/*
 * Script-callable assertion helpers: each check either returns or throws AssertionError, and the
 * message ends with the calling script's source position from position(). Most one-argument
 * overloads supply a default message and delegate to the message-taking form, while areEqual
 * builds its own text and, given a message, prefixes it. Identity checks compare unwrapped
 * implementation objects, and equality falls back to comparing numbers by double value.
 */
package dw.util;

import com.demandware.core.script.capi.adapter.API;
import com.demandware.core.script.capi.adapter.Adapter;
import com.demandware.core.script.capi.adapter.EmptyUtil;

import org.mozilla.javascript.DemandwareRhino;

public class Assert extends API
{
    /**
     * Not instantiable; every member is static.
     */
    private Assert() {}

    public static void fail()
    {
        fail("failed.");
    }


    public static void fail(String msg)
    {
        throw new AssertionError(msg + position());
    }


    public static void isTrue(boolean check)
    {
        isTrue(check, "Expected <true>, but was <false>.");
    }


    public static void isTrue(boolean check, String msg)
    {
        if (!check) {
            throw new AssertionError(msg + position());
        }
    }


    public static void isFalse(boolean check)
    {
        isFalse(check, "Expected <false>, but was <true>.");
    }


    public static void isFalse(boolean check, String msg)
    {
        if (check) {
            throw new AssertionError(msg + position());
        }
    }


    public static void isNotNull(Object arg)
    {
        isNotNull(arg, "Expected <not null>, but was <null>.");
    }


    public static void isNotNull(Object arg, String msg)
    {
        if (arg == null) {
            throw new AssertionError(msg + position());
        }
    }


    public static void isNull(Object arg)
    {
        isNull(arg, "Expected <null>, but was <" + arg + ">.");
    }


    public static void isNull(Object arg, String msg)
    {
        if (arg != null) {
            throw new AssertionError(msg + position());
        }
    }

    
    public static void isEmpty(Object arg)
    {
    	isEmpty(arg, "Expected empty object, but was not empty.");
    }
    
    
    public static void isEmpty(Object arg, String msg)
    {
    	if (!EmptyUtil.empty(arg)) {
    		throw new AssertionError(msg + position());
    	}
    }

    
    public static void isNotEmpty(Object arg)
    {
    	isNotEmpty(arg, "Expected not empty object, but was empty.");
    }
    
    
    public static void isNotEmpty(Object arg, String msg)
    {
    	if (EmptyUtil.empty(arg)) {
    		throw new AssertionError(msg + position());
    	}
    }    
    
    
    /**
     * The default message shows clazz and the runtime class of arg, or null when arg is null.
     */
    public static void isInstanceOf(Object clazz, Object arg)
    {
        isInstanceOf(clazz, arg, "Expected instance of '" + clazz + ", but was instanceof '" + (arg == null ? null : arg.getClass()) + "'.");
    }


    public static void isInstanceOf(Object clazz, Object arg, String msg)
    {
        // A non-Class clazz is a usage error, reported as IllegalArgumentException rather than
        // AssertionError.
        if (!(clazz instanceof Class)) {
            throw new IllegalArgumentException("Argument 'clazz' is not a class");
        }

        // Class.isInstance is false for null, so a null arg always fails.
        if (!((Class<?>)clazz).isInstance(arg)) {
            throw new AssertionError(msg + position());
        }
    }


    public static void areSame(Object arg1, Object arg2)
    {
        areSame(arg1, arg2, "Expected to be same, but aren't.");
    }


    public static void areSame(Object arg1, Object arg2, String msg)
    {
        if (arg1 == arg2) {
            return;
        }

        // Distinct references still count as the same when both unwrap to one implementation
        // object and have the same class, such as two wrappers of one kind around one Java object.
        if (getJavaObject(arg1) == getJavaObject(arg2) && arg1.getClass() == arg2.getClass()) {
            return;
        }


        throw new AssertionError(msg + position());
    }


    /**
     * Returns the underlying implementation object.
     */
    private static Object getJavaObject(Object apiObject)
    {
        // Adapters expose their implementation through __unwrap; any other value, including null,
        // is returned unchanged.
        if (apiObject instanceof Adapter) {
            return ((Adapter<?>)apiObject).__unwrap();
        }

        return apiObject;
    }


    public static void areEqual(Object arg1, Object arg2)
    {
        // Two nulls are equal; a single null fails, because the equals call needs a non-null arg1
        // and the numeric branch needs both values non-null.
        if (arg1 == null && arg2 == null) {
            return;
        }

        // primitives are boxed to Objects. So we need to be able to compare
        // Integer with Double
        if (arg1 != null && arg1.equals(arg2) || // default comparison
            arg1 != null && arg2 != null && arg1 instanceof Number && arg2 instanceof Number &&
                ((Number)arg1).doubleValue() == ((Number)arg2).doubleValue()) // for numbers we miss equality of e.g. Integer 1 and Double 1.0
        {
            return;
        }

        // This overload takes no message, so the failure text always reports both values.
        throw new AssertionError("Expected to be <" + arg1 + ">, but was <" + arg2 + ">." + position());
    }


    public static void areEqual(Object arg1, Object arg2, String msg)
    {
        if (arg1 == null && arg2 == null) {
            return;
        }

        // primitives are boxed to Objects. So we need to be able to compare
        // Integer with Double
        if (arg1 != null && arg1.equals(arg2) || // default comparison
            arg1 != null && arg2 != null && arg1 instanceof Number && arg2 instanceof Number &&
                ((Number)arg1).doubleValue() == ((Number)arg2).doubleValue()) // for numbers we miss equality of e.g. Integer 1 and Double 1.0
        {
            return;
        }

        // The caller's message comes first, e.g. "total - Expected to be <3>, but was <4>."
        // followed by the position.
        throw new AssertionError(msg + " - Expected to be <" + arg1 + ">, but was <" + arg2 + ">." + position());
    }


    /**
     * Formats the script location as " [file/#line]": the stack lookup returns the file name and
     * writes the line number into the one-element array.
     */
    private static String position()
    {
        final int linePos[] = new int[1];
        final String filename =  DemandwareRhino.getSourcePositionFromStack(linePos);
        return " [" + filename + "/#" + linePos[0] + "]";
    }
}
