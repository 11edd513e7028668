package ads.client;

/**
 * Process-wide client utilities holder, fetched before device lookups.
 */
public final class Tracer
{
  private static final Tracer instance = new Tracer();

  public static Tracer getInstance()
  {
    return instance;
  }
}
