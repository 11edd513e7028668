/*
 * Builds calls to the page's SDK trigger function from an event name plus one to four more
 * arguments, and runs each one through the ScriptRunner. Every argument is pasted into the script
 * text as it is. A string argument must therefore already carry its quotes, as PlayerEventNotifier
 * supplies them, while numbers and JSON text go in bare.
 */
package app.webplayer;

import player.script.ScriptRunner;

public final class JsEventEmitter implements ScriptEmitter {

  private final ScriptRunner webView;

  private final ScriptApi callback;

  public JsEventEmitter(ScriptRunner webView, ScriptApi callback) {
    this.webView = webView;
    this.callback = callback;
  }

  /**
   * Returns the script API passed to the constructor; nothing in this class calls it.
   */
  public ScriptApi getCallback() {
    return this.callback;
  }

  public void triggerEvent4(String eventName, String field1, String field2, String field3) {
    String function = "jwplayer.mobileSdk.trigger(%s, %s, %s, %s);";

    // For example, triggerEvent4("'seekableRangeChanged'", "'p1'", "0.0", "30.0") gives a script
    // ending in trigger('seekableRangeChanged', 'p1', 0.0, 30.0);.
    String code = String.format(function, eventName, field1, field2, field3);

     this.webView.runScript(code, true, true);
  }

  public void triggerEvent5(String eventId, String field1, String field2, String field3, String field4) {
    String function = "jwplayer.mobileSdk.trigger(%s, %s, %s, %s, %s);";

    String code = String.format(function, eventId, field1, field2, field3, field4);

     this.webView.runScript(code, true, true);
  }

  public void triggerEvent2(String eventType, String eventKey) {
    String function = "jwplayer.mobileSdk.trigger(%s, %s);";

    String code = String.format(function, eventType, eventKey);

     this.webView.runScript(code, true, true);
  }


  public void triggerEvent3(String eventType, String eventKey, String eventValue) {
    String function = "jwplayer.mobileSdk.trigger(%s, %s, %s);";

    String code = String.format(function, eventType, eventKey, eventValue);

     this.webView.runScript(code, true, true);
  }
}
