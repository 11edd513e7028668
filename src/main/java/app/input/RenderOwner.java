/*
 * Two public fields and no methods. The holder sets and reads them directly, and they start as
 * false and null.
 */
package app.input;

import android.view.ViewTreeObserver;

/**
 * Drawing state of the host view: canDraw turns true once the first frame is rendered, and
 * preDrawListener is the PreDrawRemover that holds drawing back until then.
 */
public class RenderOwner {
  public boolean canDraw;
  public ViewTreeObserver.OnPreDrawListener preDrawListener;
}
