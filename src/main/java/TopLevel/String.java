/*
 * Wraps a Java string as a script-visible String object. The Java text and its length are fixed
 * when the package-private constructor runs, and the public constructors reach it through
 * Builtins.text. Most operations forward to the script String methods by name through
 * Builtins.string, Builtins.number or Builtins.strings, with this wrapper as the receiver. Only
 * equals, equalsIgnoreCase and toString work directly on the Java text.
 */
package TopLevel;

/**
 * Represents a binding of String objects.
 */
public class String extends Object {
	
	/**
	 * Set once from text.length(), which counts UTF-16 units, so a single character outside the
	 * basic plane counts as 2.
	 */
	public int length;
	
	/**
	 * Package-private, so code in the same package can read the Java value directly.
	 */
	final java.lang.String text;
	
	/**
	 * The only constructor that sets both fields; a null text fails at text.length().
	 */
	String(java.lang.String text) { this.text = text; this.length = text.length(); }
	
	public String() { this(""); }
	
	/**
	 * Converts the number to text with Builtins.text before wrapping it.
	 */
	public String(Number number) { this(Builtins.text(number)); }
	
	public String(String string) { this(Builtins.text(string)); }
	
	/**
	 * Overrides java.lang.Object.equals and is true only for another wrapper with equal Java text,
	 * so a plain java.lang.String never matches.
	 */
	public boolean equals(java.lang.Object object) { return object instanceof String && text.equals(((String) object).text); }
	/**
	 * Null gives false; any other argument is turned into text with Builtins.text and compared
	 * ignoring case.
	 */
	public boolean equalsIgnoreCase(Object object) { return object != null && text.equalsIgnoreCase(Builtins.text(object)); }
	
	/**
	 * Does String.prototype.charAt.
	 */
	public String charAt(int index) { return Builtins.string(this, "charAt", index); }
	
	/**
	 * Does String.prototype.charCodeAt.
	 */
	public int charCodeAt(int index) { return (int) Builtins.number(this, "charCodeAt", index); }
	
	/**
	 * Does String.prototype.concat.
	 */
	public String concat(String... value) { return Builtins.string(this, "concat", (Object[]) value); }

	/**
	 * Does String.fromCharCode.
	 */
	public static String fromCharCode(int... code) { return Builtins.string(Builtins.global("String"), "fromCharCode", java.util.stream.IntStream.of(code).boxed().toArray()); }
	
	/**
	 * Returns -1 when the search string is absent, as script indexOf does.
	 */
	public int indexOf(String searchString) { return (int) Builtins.number(this, "indexOf", searchString); }
	
	/**
	 * The search starts at position, so "abab".indexOf("b", 2) gives 3.
	 */
	public int indexOf(String searchString, int position) { return (int) Builtins.number(this, "indexOf", searchString, position); }
	
	public int lastIndexOf(String searchString) { return (int) Builtins.number(this, "lastIndexOf", searchString); }
	
	public int lastIndexOf(String searchString, int position) { return (int) Builtins.number(this, "lastIndexOf", searchString, position); }
	
	/**
	 * Negative, zero or positive by locale order, cast to int.
	 */
	public int localeCompare(String that) { return (int) Builtins.number(this, "localeCompare", that); }

	/**
	 * Does String.prototype.match.
	 */
	public String[] match(RegExp matcher) { return Builtins.strings(this, "match", matcher); }
	
  /**
   * Does String.prototype.replace.
   */
  public String replace(RegExp searchValue, String replaceValue) { return Builtins.string(this, "replace", searchValue, replaceValue); }
  
  /**
   * Does String.prototype.replace.
   */
  public String replace(RegExp searchValue, Function replaceValue) { return Builtins.string(this, "replace", searchValue, replaceValue); }
  
  /**
   * Does String.prototype.replace.
   */
  public String replace(String searchValue, String replaceValue) { return Builtins.string(this, "replace", searchValue, replaceValue); }
  
  /**
   * Does String.prototype.replace.
   */
  public String replace(String searchValue, String replaceValue, String flags) { return Builtins.string(this, "replace", searchValue, replaceValue, flags); }
  
  /**
   * Does String.prototype.replace.
   */
  public String replace(String searchValue, Function replaceValue) { return Builtins.string(this, "replace", searchValue, replaceValue); }
  
  /**
   * Does String.prototype.replace.
   */
  public String replace(String searchValue, Function replaceValue, String flags) { return Builtins.string(this, "replace", searchValue, replaceValue, flags); }
	
	/**
	 * Index of the first regular expression match, or -1 if there is none.
	 */
	public int search(RegExp str) { return (int) Builtins.number(this, "search", str); }
	
	/** 
	 * Does String.prototype.slice.
	 */
	public String slice(int beginSlice, int endSlice) { return Builtins.string(this, "slice", beginSlice, endSlice); }
	
	/**
	 * Does String.prototype.split.
	 */
	public String[] split(String separator) { return Builtins.strings(this, "split", separator); }
	
	/**
	 * Does String.prototype.split.
	 */
	public String[] split(RegExp separator) { return Builtins.strings(this, "split", separator); }
	
	/**
	 * Does String.prototype.split.
	 */
	public String[] split(String separator, int limit) { return Builtins.strings(this, "split", separator, limit); }
	
	/**
	 * Does String.prototype.split.
	 */
	public String[] split(RegExp separator, int limit) { return Builtins.strings(this, "split", separator, limit); }
	
	/**
	 * Does String.prototype.substr.
	 */
	public String substr(int start) { return Builtins.string(this, "substr", start); }

	/**
	 * Does String.prototype.substr.
	 */
	public String substr(int start, int len) { return Builtins.string(this, "substr", start, len); }
	
	public String substring(int start) { return Builtins.string(this, "substring", start); }

	/**
	 * Script substring swaps the bounds when start exceeds end, so substring(4, 1) equals
	 * substring(1, 4).
	 */
	public String substring(int start, int end) { return Builtins.string(this, "substring", start, end); }
	
	public String toLocaleLowerCase() { return Builtins.string(this, "toLocaleLowerCase"); }
	
	public String toLocaleUpperCase() { return Builtins.string(this, "toLocaleUpperCase"); }
	
	public String toLowerCase() { return Builtins.string(this, "toLowerCase"); }
	
	/**
	 * Returns the held Java text without a script call.
	 */
	public java.lang.String toString() { return text; }
	
	public String toUpperCase() { return Builtins.string(this, "toUpperCase"); }
	
	/**
	 * Unlike toString, this goes through the script valueOf call via Builtins.string.
	 */
	public String valueOf() { return Builtins.string(this, "valueOf"); }
	
}
