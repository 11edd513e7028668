package app.context;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The weak reference lets the context be collected, after which contextRef.get() returns null.
 */
public final class ContextHolder {
  public final WeakReference contextRef;

  /**
   * 
   * @param _context The android context object will be held as a weak reference
   */
  public ContextHolder(Context _context) {
    this.contextRef = new WeakReference(_context);
  }
}
