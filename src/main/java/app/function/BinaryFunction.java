/*
 * Callback contract that takes two arbitrary objects and returns an object, extending
 * BaseListener.
 */
package app.function;

import base.BaseListener;

public interface BinaryFunction extends BaseListener {
    Object invoke(Object param1, Object param2);
}
