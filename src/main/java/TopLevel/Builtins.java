package TopLevel;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * Calls the script engine's built-in objects (Rhino's) for the bindings of this package.
 */
final class Builtins {

	private static final ScriptableObject SCOPE;

	static {
		try {
			SCOPE = Context.enter().initStandardObjects();
		} finally {
			Context.exit();
		}
	}

	private Builtins() {}

	/** The built-in of that name, such as the Date constructor. */
	static Scriptable global(java.lang.String name) {
		return (Scriptable) ScriptableObject.getProperty(SCOPE, name);
	}

	/** Does new name(args...). */
	static Scriptable construct(java.lang.String name, java.lang.Object... args) {
		try {
			return Context.enter().newObject(SCOPE, name, toJS(args));
		} finally {
			Context.exit();
		}
	}

	/** Calls the method of a built-in object, or of a string. */
	static java.lang.Object call(java.lang.Object thisValue, java.lang.String method, java.lang.Object... args) {
		try {
			Context cx = Context.enter();
			return ScriptableObject.callMethod(cx, ScriptRuntime.toObject(cx, SCOPE, toJS(thisValue)), method, toJS(args));
		} finally {
			Context.exit();
		}
	}

	static double number(java.lang.Object thisValue, java.lang.String method, java.lang.Object... args) {
		return ScriptRuntime.toNumber(call(thisValue, method, args));
	}

	static String string(java.lang.Object thisValue, java.lang.String method, java.lang.Object... args) {
		return (String) value(call(thisValue, method, args));
	}

	/** The strings of the array that the method gives, null where it gives null. */
	static String[] strings(java.lang.Object thisValue, java.lang.String method, java.lang.Object... args) {
		java.lang.Object result = call(thisValue, method, args);
		if (!(result instanceof NativeArray)) {
			return null;
		}
		java.lang.Object[] elements = ((NativeArray) result).toArray();
		String[] strings = new String[elements.length];
		for (int i = 0; i < elements.length; i++) {
			strings[i] = (String) value(elements[i]);
		}
		return strings;
	}

	/** A script value as the bindings give it back: strings as String, undefined as null. */
	static java.lang.Object value(java.lang.Object result) {
		if (result instanceof CharSequence) {
			return new String(result.toString());
		}
		return result instanceof Undefined ? null : result;
	}

	/** Does the String function: the text of a value. */
	static java.lang.String text(java.lang.Object value) {
		return ScriptRuntime.toString(toJS(value));
	}

	/** The arguments first..., then the optional ones. */
	static java.lang.Object[] args(java.lang.Object[] optional, java.lang.Object... first) {
		java.lang.Object[] all = java.util.Arrays.copyOf(first, first.length + (optional == null ? 0 : optional.length));
		for (int i = first.length; i < all.length; i++) {
			all[i] = optional[i - first.length];
		}
		return all;
	}

	private static java.lang.Object toJS(java.lang.Object value) {
		if (value instanceof String) {
			return ((String) value).text;
		}
		if (value instanceof RegExp) {
			return ((RegExp) value).regexp;
		}
		return value instanceof Function ? ((Function) value).function : value;
	}

	private static java.lang.Object[] toJS(java.lang.Object[] values) {
		java.lang.Object[] js = new java.lang.Object[values.length];
		for (int i = 0; i < values.length; i++) {
			js[i] = toJS(values[i]);
		}
		return js;
	}
}
