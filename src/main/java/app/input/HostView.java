/*
 * A plain FrameLayout that adds nothing beyond declaring PointerIconManager.PointerTarget, and it
 * has only the Context constructor.
 */
package app.input;

import android.content.Context;
import android.widget.FrameLayout;

import ui.pointer.PointerIconManager;

/**
 * The view that hosts the rendered Flutter content; it shows the pointer icons PointerIconManager
 * picks.
 */
public class HostView extends FrameLayout implements PointerIconManager.PointerTarget {
  public HostView(Context context) {
    super(context);
  }
}
