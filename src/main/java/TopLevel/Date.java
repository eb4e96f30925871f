package TopLevel;

/**
 * Represents a binding of Date objects.
 */
public class Date extends Object {
	public Date() {}
	
	public Date(long value) {}
	
	public Date(int year, int month, Integer... optional) {}
	
	public Date(String value) {}
	
	/**
	 * Does Date.parse.
	 */
	public static long parse(String string) { return 0L; }
	
	/**
	 * Does Date.UTC.
	 */
	public static long UTC(int year, int month, Integer... optional) { return 0L; }
	
	/**
	 * Does Date.now.
	 */
	public static long now() { return 0L; }

	/**
	 * Does Date.prototype.toDateString.
	 */
	public String toDateString() { return null; }

	/**
	 * Does Date.prototype.toTimeString.
	 */
	public String toTimeString() { return null; }

	/**
	 * Does Date.prototype.toLocaleString.
	 */
	public String toLocaleString() { return null; }

	/**
	 * Does Date.prototype.toLocaleDateString.
	 */
	public String toLocaleDateString() { return null; }

	/**
	 * Does Date.prototype.toLocaleTimeString.
	 */
	public String toLocaleTimeString() { return null; }

	/**
	 * Does Date.prototype.valueOf.
	 */
	public Object valueOf() { return null; }

	public long getTime() { return 0L; }
	
	public int getFullYear() { return 0; }
	public int getUTCFullYear() { return 0; }
	
	public int getMonth() { return 0; }
	public int getUTCMonth() { return 0; }
	
	public int getDate() { return 0; }
	public int getUTCDate() { return 0; }
	
	public int getDay() { return 0; }
	public int getUTCDay() { return 0; }
	
	public int getHours() { return 0; }
	public int getUTCHours() { return 0; }
	
	public int getMinutes() { return 0; }
	public int getUTCMinutes() { return 0; }
	
	public int getSeconds() { return 0; }
	public int getUTCSeconds() { return 0; }
	
	public int getMilliseconds() { return 0; }
	public int getUTCMilliseconds() { return 0; }
	
	public int getTimezoneOffset() { return 0; }
	
	public long setTime(long milliseconds) { return 0L; }
	
	public long setMilliseconds(long milliseconds) { return 0L; }
	public long setUTCMilliseconds(long milliseconds) { return 0L; }
	
	public long setSeconds(int seconds, Integer... optional) { return 0L; }
	public long setUTCSeconds(int seconds, Integer... optional) { return 0L; }
	
	public long setMinutes(int minutes, Integer... optional) { return 0L; }
	public long setUTCMinutes(int minutes, Integer... optional) { return 0L; }
	
	public long setHours(int hours, Integer... optional) { return 0L; }
	public long setUTCHours(int hours, Integer... optional) { return 0L; }
	
	public long setDate(int date) { return 0L; }
	public long setUTCDate(int date) { return 0L; }
	
	public long setMonth(int month, Integer... optional) { return 0L; }
	public long setUTCMonth(int month, Integer... optional) { return 0L; }
	
	public long setFullYear(int year, Integer... optional) { return 0L; }
	public long setUTCFullYear(int year, Integer... optional) { return 0L; }
	
	public String toUTCString() { return null; }
	
	public String toISOString() { return null; }
	
	public Object toJSON(String key) { return null; }
	
	}
