/*
 * Holds the script runner, a list of pending entries and the current source group for this
 * package.
 */
package app.webplayer;

import java.util.ArrayList;
import java.util.List;

import player.script.ScriptRunner;

public final class ScriptState {

   public final ScriptRunner webView;

   final List pending = new ArrayList();

   public SourceGroup current;

  public ScriptState(ScriptRunner webView) {
    this.webView = webView;
  }

}
