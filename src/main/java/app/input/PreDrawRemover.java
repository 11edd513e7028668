/*
 * Pre-draw listener that holds back a view's drawing until its owner's canDraw is set, then
 * unregisters itself.
 */
package app.input;

import android.view.ViewTreeObserver;

class PreDrawRemover implements ViewTreeObserver.OnPreDrawListener {
    final RenderOwner owner;

    final HostView view;

    PreDrawRemover(RenderOwner owner, HostView view) {
      this.owner = owner;
      this.view = view;
    }

    @Override
    public boolean onPreDraw() {
      // Once drawing is allowed, this listener removes itself
      if (owner.canDraw && owner.preDrawListener != null) {
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        owner.preDrawListener = null;
      }

      // Returning false cancels this draw pass; the listener stays registered and checks again
      // before the next one.
      return owner.canDraw;
    }
}
