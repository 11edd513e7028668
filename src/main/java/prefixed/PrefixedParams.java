/*
 * Holds string entries and builds new maps whose keys carry a given prefix, leaving the stored map
 * unchanged.
 */
package prefixed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import formatting.MapFormatter;

public class PrefixedParams {

  Map entries;

  public PrefixedParams() {
    entries = new HashMap<>();
  }

  /**
   * Example: key "id" with prefix "p_" becomes "p_id"; a null key becomes "p_null"; a non-String
   * key or value throws ClassCastException.
   */
  public final Map withPrefix(String prefix) {
    Map map = new HashMap<>();
    for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
      map.put(prefix.concat(String.valueOf((String) entry.getKey())), (String) entry.getValue());
    }
    return map;
  }

  @Override
  public String toString() {
    return MapFormatter.format(entries);
  }
}
