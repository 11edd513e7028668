/*
 * Static lookups between int codes and names for text input types, operations, player states and
 * log levels, plus small helpers. The state, log-level and text-input name lookups raise
 * NullPointerException for codes outside their cases, while operationName returns the text "null".
 * parseTextInputType inverts textInputTypeName by trying each code from getTextInputTypes in turn.
 */
package app.webplayer;

import java.util.HashMap;

import app.text.StringUtils;
import solver.IntUtils;

public final class PlayerEnums {

  /**
   * Shifts 0, 1 and 2 up by one to 1, 2 and 3; every other input, negative ones included, gives 0.
   */
  public static int mapIndex(int i) {
    switch (i) {
      default:
        return 0;

      case 1:
        return 2;

      case 2:
        return 3;

      case 0:
        return 1;
    }
  }

  /**
   * Returns the first code whose name equals the input exactly, so "TextInputType.phone" gives 6.
   * When nothing matches, including a null input (since equals(null) is false), it throws
   * NoSuchFieldException naming the input.
   */
  public static int parseTextInputType(String textInputType) throws NoSuchFieldException {
    for (int i : getTextInputTypes()) {
      if (textInputTypeName(i).equals(textInputType)) {
        return i;
      }
    }
    throw new NoSuchFieldException(StringUtils.concat("No such TextInputType: ", textInputType));
  }

  public static int[] getTextInputActions() {
    return IntUtils.values(7);
  }

  public static String operationName(int operation) {
    switch (operation) {
      case 2:
        return "ADDING";
      case 3:
        return "REMOVING";
      case 1:
        return "NONE";
    }
    // Codes other than 1 to 3 return the four-letter text "null", not a null reference.
    return "null";
  }

  public static String textInputTypeName(int textInputType) {
    switch (textInputType) {
      case 1:
        return "TextInputType.text";
      case 2:
        return "TextInputType.datetime";
      case 3:
        return "TextInputType.name";
      case 4:
        return "TextInputType.address";
      case 5:
        return "TextInputType.number";
      case 6:
        return "TextInputType.phone";
      case 7:
        return "TextInputType.multiline";
      case 8:
        return "TextInputType.emailAddress";
      case 9:
        return "TextInputType.url";
      case 10:
        return "TextInputType.visiblePassword";
      case 11:
        return "TextInputType.none";
      default:
        // throw null raises NullPointerException, so callers must pass a code from 1 to 11.
        throw null;
    }
  }

  public static String playerStateName(int state) {
    switch (state) {
      case 1:
        return "PLAYING";
      case 2:
        return "PAUSED";
      case 3:
        return "LOADING";
      case 4:
        return "BUFFERING";
      case 5:
        return "READY";
      case 6:
        return "COMPLETE";
      default:
        // Only codes 1 to 6 have names. For example, PlayerEventNotifier.sendState turns code 2
        // into 'paused'.
        throw null;
    }
  }

  public static String logLevelName(int logLevel) {
    switch (logLevel) {
      case 1:
        return "NONE";
      case 2:
        return "FATAL";
      case 3:
        return "ERROR";
      case 4:
        return "WARN";
      case 5:
        return "INFO";
      case 6:
        return "DEBUG";
      case 7:
        return "VERBOSE";
      default:
        // Codes 1 to 7 run from NONE to VERBOSE; anything else raises NullPointerException.
        throw null;
    }
  }

  public static String concatThree(String prefix, String middle, String suffix) {
    return prefix + middle + suffix;
  }

  public static int[] getTextInputTypes() {
    return IntUtils.values(11);
  }

  public static void putEntries(
      int iconNextSize,
      HashMap arrayArr,
      String iconNextKey,
      int iconPreviousSize,
      String iconPreviousKey,
      int iconPlaySize,
      String dimVerticalPlayKey,
      int dimVertical,
      String valuePlaybackRateKey) {
    // Each key receives the int parameter declared just before it, so dimVerticalPlayKey gets
    // iconPlaySize. If two keys are equal, the later put wins.
    arrayArr.put(iconNextKey, iconNextSize);
    arrayArr.put(iconPreviousKey, iconPreviousSize);
    arrayArr.put(dimVerticalPlayKey, iconPlaySize);
    arrayArr.put(valuePlaybackRateKey, dimVertical);
  }
}
