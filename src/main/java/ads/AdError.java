/*
 * Immutable error value whose cause field lets errors nest into a chain. The three-argument
 * constructor delegates with a null cause, so a root error's getCause returns null.
 */
package ads;

/**
 * An ad error: its code, message and domain, and the error that caused it, if any.
 */
public class AdError
{
  private final int code;
  private final String message;
  private final String domain;
  /**
   * Null for a root error; calling getCause repeatedly walks the chain until null.
   */
  private final AdError cause;

  public AdError(int code, String message, String domain)
  {
    this(code, message, domain, null);
  }

  public AdError(int code, String message, String domain, AdError cause)
  {
    this.code = code;
    this.message = message;
    this.domain = domain;
    this.cause = cause;
  }

  public int getCode()
  {
    return this.code;
  }

  public String getMessage()
  {
    return this.message;
  }

  public String getDomain()
  {
    return this.domain;
  }

  public AdError getCause()
  {
    return this.cause;
  }
}
