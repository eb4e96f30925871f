package TopLevel;

/**
 * Represents a binding of RegExp objects.
 */
public class RegExp extends Object {

	public RegExp(String pattern) {}

	public RegExp(String pattern, String flags) {}
}
