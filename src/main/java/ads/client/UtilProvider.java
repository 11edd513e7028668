/*
 * Hands every caller the one UtilProvider instance, which is created eagerly when the class is
 * first loaded.
 */
package ads.client;

/**
 * Process-wide client utilities, fetched before each device-id lookup or dp conversion (tk).
 */
public final class UtilProvider
{
  private static final UtilProvider instance = new UtilProvider();

  public static UtilProvider getInstance()
  {
    return instance;
  }
}
