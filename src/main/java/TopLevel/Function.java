package TopLevel;

/**
 * Represents a binding of Function objects.
 */
public class Function extends Object {

	public Function(String... argsThenBody) {}
}
