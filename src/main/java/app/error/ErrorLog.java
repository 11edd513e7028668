/*
 * codeName does no lookup and returns the decimal digits of the code. For example, 42 becomes
 * "42", and a negative code keeps its minus sign.
 */
package app.error;

/**
 * Names a native provider error code for the page's error event: the code as the page reads it
 * (ErrorMapper's 27xxxx codes).
 */
public final class ErrorLog {
    public static String codeName(int errorCode) {
        return String.valueOf(errorCode);
    }
}
