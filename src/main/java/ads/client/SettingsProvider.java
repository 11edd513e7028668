/*
 * Singleton map from flag to a set value; getValue falls back to the flag's defaultValue, so
 * callers read a flag the same way whether or not it was set.
 */
package ads.client;

import com.google.android.gms.internal.ads.aa;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide ads settings: each flag reads its set value, or its default when none was set.
 */
public final class SettingsProvider
{
  private static final SettingsProvider instance = new SettingsProvider();
  /**
   * ConcurrentHashMap rejects null keys and values, so setValue with null throws
   * NullPointerException, and storing null cannot reset a flag to its default.
   */
  private final Map<aa, Object> values = new ConcurrentHashMap<>();

  public static SettingsProvider getInstance()
  {
    return instance;
  }

  public Object getValue(aa flag)
  {
    Object value = this.values.get(flag);
    return value != null ? value : flag.defaultValue;
  }

  public void setValue(aa flag, Object value)
  {
    this.values.put(flag, value);
  }
}
