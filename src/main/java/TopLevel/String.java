package TopLevel;

/**
 * Represents a binding of String objects.
 */
public class String extends Object {
	
	public int length;
	
	public String() {}
	
	public String(Number number) {}
	
	public String(String string) {}
	
	public boolean equals(java.lang.Object object) { return false; }
	public boolean equalsIgnoreCase(Object object) { return false; }
	
	/**
	 * Does String.prototype.charAt.
	 */
	public String charAt(int index) { return null; }
	
	/**
	 * Does String.prototype.charCodeAt.
	 */
	public int charCodeAt(int index) { return 0; }
	
	/**
	 * Does String.prototype.concat.
	 */
	public String concat(String... value) { return null; }

	/**
	 * Does String.fromCharCode.
	 */
	public static String fromCharCode(int... code) { return null; }
	
	public int indexOf(String searchString) { return 0; }
	
	public int indexOf(String searchString, int position) { return 0; }
	
	public int lastIndexOf(String searchString) { return 0; }
	
	public int lastIndexOf(String searchString, int position) { return 0; }
	
	public int localeCompare(String that) { return 0; }

	/**
	 * Does String.prototype.match.
	 */
	public String[] match(RegExp matcher) { return null; }
	
  /**
   * Does String.prototype.replace.
   */
  public String replace(RegExp searchValue, String replaceValue) { return null; }
  
  /**
   * Does String.prototype.replace.
   */
  public String replace(RegExp searchValue, Function replaceValue) { return null; }
  
  /**
   * Does String.prototype.replace.
   */
  public String replace(String searchValue, String replaceValue) { return null; }
  
  /**
   * Does String.prototype.replace.
   */
  public String replace(String searchValue, String replaceValue, String flags) { return null; }
  
  /**
   * Does String.prototype.replace.
   */
  public String replace(String searchValue, Function replaceValue) { return null; }
  
  /**
   * Does String.prototype.replace.
   */
  public String replace(String searchValue, Function replaceValue, String flags) { return null; }
	
	public int search(RegExp str) { return 0; }
	
	/** 
	 * Does String.prototype.slice.
	 */
	public String slice(int beginSlice, int endSlice) { return null; }
	
	/**
	 * Does String.prototype.split.
	 */
	public String[] split(String separator) { return null; }
	
	/**
	 * Does String.prototype.split.
	 */
	public String[] split(RegExp separator) { return null; }
	
	/**
	 * Does String.prototype.split.
	 */
	public String[] split(String separator, int limit) { return null; }
	
	/**
	 * Does String.prototype.split.
	 */
	public String[] split(RegExp separator, int limit) { return null; }
	
	/**
	 * Does String.prototype.substr.
	 */
	public String substr(int start) { return null; }

	/**
	 * Does String.prototype.substr.
	 */
	public String substr(int start, int len) { return null; }
	
	public String substring(int start) { return null; }

	public String substring(int start, int end) { return null; }
	
	public String toLocaleLowerCase() { return null; }
	
	public String toLocaleUpperCase() { return null; }
	
	public String toLowerCase() { return null; }
	
	public java.lang.String toString() { return null; }
	
	public String toUpperCase() { return null; }
	
	public String valueOf() { return null; }
	
}
