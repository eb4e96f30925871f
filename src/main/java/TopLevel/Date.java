/*
 * Wraps a Rhino Scriptable holding a script-side Date and exposes its methods as Java calls. Each
 * constructor builds that object once through Builtins.construct under the global name Date. Every
 * instance method then forwards a call by method name to the same object through Builtins.number,
 * Builtins.string or Builtins.call, narrowing numeric results to int or long. Static methods call
 * the global Date constructor instead. Setters change the wrapped object in place, so later
 * getters see the new time.
 */
package TopLevel;

/**
 * Represents a binding of Date objects.
 */
public class Date extends Object {
	/**
	 * The one script object that every instance method calls; it is final, so a wrapper never
	 * switches to another date.
	 */
	private final org.mozilla.javascript.Scriptable date;
	
	/**
	 * Constructs with no arguments, which in script gives the current time.
	 */
	public Date() { date = Builtins.construct("Date"); }
	
	/**
	 * Passes a millisecond count since the epoch to the script Date constructor.
	 */
	public Date(long value) { date = Builtins.construct("Date", value); }
	
	/**
	 * Year and month are required, and optional trailing values are combined with them by
	 * Builtins.args before construction; months count from zero in script dates, so 0 is January.
	 */
	public Date(int year, int month, Integer... optional) { date = Builtins.construct("Date", Builtins.args(optional, year, month)); }
	
	/**
	 * The string is parsed by the script Date constructor, not by Java.
	 */
	public Date(String value) { date = Builtins.construct("Date", value); }
	
	/**
	 * Does Date.parse.
	 */
	public static long parse(String string) { return (long) Builtins.number(Builtins.global("Date"), "parse", string); }
	
	/**
	 * Does Date.UTC.
	 */
	public static long UTC(int year, int month, Integer... optional) { return (long) Builtins.number(Builtins.global("Date"), "UTC", Builtins.args(optional, year, month)); }
	
	/**
	 * Does Date.now.
	 */
	public static long now() { return (long) Builtins.number(Builtins.global("Date"), "now"); }

	/**
	 * Does Date.prototype.toDateString.
	 */
	public String toDateString() { return Builtins.string(date, "toDateString"); }

	/**
	 * Does Date.prototype.toTimeString.
	 */
	public String toTimeString() { return Builtins.string(date, "toTimeString"); }

	/**
	 * Does Date.prototype.toLocaleString.
	 */
	public String toLocaleString() { return Builtins.string(date, "toLocaleString"); }

	/**
	 * Does Date.prototype.toLocaleDateString.
	 */
	public String toLocaleDateString() { return Builtins.string(date, "toLocaleDateString"); }

	/**
	 * Does Date.prototype.toLocaleTimeString.
	 */
	public String toLocaleTimeString() { return Builtins.string(date, "toLocaleTimeString"); }

	/**
	 * Does Date.prototype.valueOf.
	 */
	public Object valueOf() { return Builtins.value(Builtins.call(date, "valueOf")); }

	/**
	 * Milliseconds since the epoch, read back from the script object and cast to long.
	 */
	public long getTime() { return (long) Builtins.number(date, "getTime"); }
	
	public int getFullYear() { return (int) Builtins.number(date, "getFullYear"); }
	public int getUTCFullYear() { return (int) Builtins.number(date, "getUTCFullYear"); }
	
	/**
	 * Zero-based as in script dates, so December reads 11.
	 */
	public int getMonth() { return (int) Builtins.number(date, "getMonth"); }
	public int getUTCMonth() { return (int) Builtins.number(date, "getUTCMonth"); }
	
	public int getDate() { return (int) Builtins.number(date, "getDate"); }
	public int getUTCDate() { return (int) Builtins.number(date, "getUTCDate"); }
	
	/**
	 * Day of the week, from 0 for Sunday through 6 for Saturday.
	 */
	public int getDay() { return (int) Builtins.number(date, "getDay"); }
	public int getUTCDay() { return (int) Builtins.number(date, "getUTCDay"); }
	
	public int getHours() { return (int) Builtins.number(date, "getHours"); }
	public int getUTCHours() { return (int) Builtins.number(date, "getUTCHours"); }
	
	public int getMinutes() { return (int) Builtins.number(date, "getMinutes"); }
	public int getUTCMinutes() { return (int) Builtins.number(date, "getUTCMinutes"); }
	
	public int getSeconds() { return (int) Builtins.number(date, "getSeconds"); }
	public int getUTCSeconds() { return (int) Builtins.number(date, "getUTCSeconds"); }
	
	public int getMilliseconds() { return (int) Builtins.number(date, "getMilliseconds"); }
	public int getUTCMilliseconds() { return (int) Builtins.number(date, "getUTCMilliseconds"); }
	
	/**
	 * Minutes of UTC minus local time, so a zone two hours ahead of UTC gives -120.
	 */
	public int getTimezoneOffset() { return (int) Builtins.number(date, "getTimezoneOffset"); }
	
	/**
	 * Each setter returns the new millisecond time value that the script call yields, cast to
	 * long.
	 */
	public long setTime(long milliseconds) { return (long) Builtins.number(date, "setTime", milliseconds); }
	
	public long setMilliseconds(long milliseconds) { return (long) Builtins.number(date, "setMilliseconds", milliseconds); }
	public long setUTCMilliseconds(long milliseconds) { return (long) Builtins.number(date, "setUTCMilliseconds", milliseconds); }
	
	/**
	 * Optional Integers travel with the required value through Builtins.args, so one call can also
	 * set the smaller units the script setter accepts.
	 */
	public long setSeconds(int seconds, Integer... optional) { return (long) Builtins.number(date, "setSeconds", Builtins.args(optional, seconds)); }
	public long setUTCSeconds(int seconds, Integer... optional) { return (long) Builtins.number(date, "setUTCSeconds", Builtins.args(optional, seconds)); }
	
	public long setMinutes(int minutes, Integer... optional) { return (long) Builtins.number(date, "setMinutes", Builtins.args(optional, minutes)); }
	public long setUTCMinutes(int minutes, Integer... optional) { return (long) Builtins.number(date, "setUTCMinutes", Builtins.args(optional, minutes)); }
	
	public long setHours(int hours, Integer... optional) { return (long) Builtins.number(date, "setHours", Builtins.args(optional, hours)); }
	public long setUTCHours(int hours, Integer... optional) { return (long) Builtins.number(date, "setUTCHours", Builtins.args(optional, hours)); }
	
	/**
	 * The parameter hides the field of the same name, so this.date is needed to reach the wrapped
	 * object.
	 */
	public long setDate(int date) { return (long) Builtins.number(this.date, "setDate", date); }
	public long setUTCDate(int date) { return (long) Builtins.number(this.date, "setUTCDate", date); }
	
	public long setMonth(int month, Integer... optional) { return (long) Builtins.number(date, "setMonth", Builtins.args(optional, month)); }
	public long setUTCMonth(int month, Integer... optional) { return (long) Builtins.number(date, "setUTCMonth", Builtins.args(optional, month)); }
	
	public long setFullYear(int year, Integer... optional) { return (long) Builtins.number(date, "setFullYear", Builtins.args(optional, year)); }
	public long setUTCFullYear(int year, Integer... optional) { return (long) Builtins.number(date, "setUTCFullYear", Builtins.args(optional, year)); }
	
	public String toUTCString() { return Builtins.string(date, "toUTCString"); }
	
	public String toISOString() { return Builtins.string(date, "toISOString"); }
	
	/**
	 * The key is passed on to the script toJSON, and Builtins.value converts the script value it
	 * returns.
	 */
	public Object toJSON(String key) { return Builtins.value(Builtins.call(date, "toJSON", key)); }
	
	}
