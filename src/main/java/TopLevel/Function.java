package TopLevel;

/**
 * Represents a binding of Function objects.
 */
public class Function extends Object {

	final org.mozilla.javascript.Scriptable function;

	public Function(String... argsThenBody) { function = Builtins.construct("Function", (Object[]) argsThenBody); }
}
