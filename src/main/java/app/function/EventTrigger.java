/*
 * Declares no methods of its own beyond those inherited from BaseListener.
 */
package app.function;

import base.BaseListener;

public interface EventTrigger extends BaseListener {
}
