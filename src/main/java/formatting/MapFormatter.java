/*
 * Copying into a TreeMap sorts by the keys' natural order, so the keys must be mutually comparable
 * and not null.
 */
package formatting;

import java.util.Map;
import java.util.TreeMap;

/**
 * Writes a map as "{key=value, ...}" with its keys in sorted order, so equal maps print alike.
 */
public final class MapFormatter {
  private MapFormatter() {
  }

  public static String format(Map map) {
    return new TreeMap<Object, Object>(map).toString();
  }
}
