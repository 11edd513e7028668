/*
 * Callback contract that takes three arbitrary objects and returns an object, extending
 * BaseListener.
 */
package app.function;

import base.BaseListener;

public interface TernaryFunction extends BaseListener {
    Object applyTriple(Object arg1, Object arg2, Object arg3);
}
