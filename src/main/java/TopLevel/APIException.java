/*
 * Unchecked Error holding public strings that describe a failure and its cause.
 */
package TopLevel;

public class APIException extends Error {
  public String type;
  public String javaName;
  public String javaFullName;
  public String javaMessage;
  public String causeName;
  public String causeFullName;
  public String causeMessage;
}
