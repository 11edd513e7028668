/*
 * Holds static lookup tables keyed by small integer codes: codes 1 to 11 map to index values and
 * error names, and codes 1 to 28 map to standard Java system property keys. fromCode inverts
 * toIndex by scanning allCodes, getSystemProperty reads the property keyed by propertyKey, and
 * concat joins four strings. Unknown codes make toIndex and propertyKey end with a
 * NullPointerException, while errorName returns the text "null".
 */
package app.util.codes;

import solver.IntUtils;

public final class ProtocolConstants {
   /**
    * Scans allCodes in order and returns the first element whose toIndex equals code, or 0 when
    * none matches. For example, fromCode(7) returns 5, since toIndex(5) is 7, provided 5 is among
    * allCodes. Every element must be a code that toIndex accepts.
    */
   public static int fromCode(int code) {
      int[] codes = allCodes();
      int index = 0;
      int count = codes.length;

      while(true) {
         if (index >= count) {
            return 0;
         }

         int element = codes[index];
         if (toIndex(element) == code) {
            return element;
         }

         ++index;
      }
   }

   public static int[] allCodes() {
      return IntUtils.values(11);
   }

   /**
    * Returns null when the system has no value for the key, as System.getProperty does.
    */
   public static final String getSystemProperty(int code) {
      return System.getProperty(propertyKey(code));
   }

   /**
    * Codes 1 to 4 map to 0 to 3, and codes 5 to 11 jump to 7 to 13, so 4 to 6 are never produced.
    */
   public static int toIndex(int code) {
      switch(code) {
         case 1:
            return 0;
         case 2:
            return 1;
         case 3:
            return 2;
         case 4:
            return 3;
         case 5:
            return 7;
         case 6:
            return 8;
         case 7:
            return 9;
         case 8:
            return 10;
         case 9:
            return 11;
         case 10:
            return 12;
         case 11:
            return 13;
      }

      // throw null raises a NullPointerException for any code outside 1 to 11.
      throw null;
   }

   public static String propertyKey(int code) {
      switch(code) {
         case 1:
            return "java.version";
         case 2:
            return "java.vendor";
         case 3:
            return "java.vendor.url";
         case 4:
            return "java.home";
         case 5:
            return "java.vm.specification.version";
         case 6:
            return "java.vm.specification.vendor";
         case 7:
            return "java.vm.specification.name";
         case 8:
            return "java.vm.version";
         case 9:
            return "java.vm.vendor";
         case 10:
            return "java.vm.name";
         case 11:
            return "java.specification.version";
         case 12:
            return "java.specification.vendor";
         case 13:
            return "java.specification.name";
         case 14:
            return "java.class.version";
         case 15:
            return "java.class.path";
         case 16:
            return "java.library.path";
         case 17:
            return "java.io.tmpdir";
         case 18:
            return "java.compiler";
         case 19:
            return "java.ext.dirs";
         case 20:
            return "os.name";
         case 21:
            return "os.arch";
         case 22:
            return "os.version";
         case 23:
            return "file.separator";
         case 24:
            return "path.separator";
         case 25:
            return "line.separator";
         case 26:
            return "user.name";
         case 27:
            return "user.home";
         case 28:
            return "user.dir";
      }

      throw null;
   }

   /**
    * capacity only sizes the builder up front; the result holds all four strings whatever its
    * value, and a null argument is appended as the text "null".
    */
   public static String concat(int capacity, String first, String second, String third, String fourth) {
      StringBuilder builder = new StringBuilder(capacity);
      builder.append(first);
      builder.append(second);
      builder.append(third);
      builder.append(fourth);
      String result = builder.toString();
      return result;
   }

   public static String errorName(int code) {
      switch(code) {
         case 1:
            return "NO_ERROR";
         case 2:
            return "PROTOCOL_ERROR";
         case 3:
            return "INTERNAL_ERROR";
         case 4:
            return "FLOW_CONTROL_ERROR";
         case 5:
            return "REFUSED_STREAM";
         case 6:
            return "CANCEL";
         case 7:
            return "COMPRESSION_ERROR";
         case 8:
            return "CONNECT_ERROR";
         case 9:
            return "ENHANCE_YOUR_CALM";
         case 10:
            return "INADEQUATE_SECURITY";
         case 11:
            return "HTTP_1_1_REQUIRED";
         // Any other code yields the string "null", not a null reference.
         default:
            return "null";
      }
   }
}
