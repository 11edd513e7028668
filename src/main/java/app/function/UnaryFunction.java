/*
 * Callback contract that takes one arbitrary object and returns an object, extending BaseListener.
 */
package app.function;

import base.BaseListener;

public interface UnaryFunction extends BaseListener {
    Object invoke(Object parameter);
}
