/*
 * Holds a script RegExp object built from a pattern and optional flags; Builtins passes that
 * object on when this wrapper is an argument.
 */
package TopLevel;

/**
 * Represents a binding of RegExp objects.
 */
public class RegExp extends Object {

	final org.mozilla.javascript.Scriptable regexp;

	public RegExp(String pattern) { regexp = Builtins.construct("RegExp", pattern); }

	public RegExp(String pattern, String flags) { regexp = Builtins.construct("RegExp", pattern, flags); }
}
