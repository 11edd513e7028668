/*
 * Runs fixed script calls on the page's playerInstance through ScriptRunner: setting cues,
 * resolving a promise, setting a property and reporting cast sessions. Arguments are formatted
 * into the script text, so booleans print as true or false and cue lists as a JSON array.
 */
package app.webplayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.cues.AdCuePoint;
import license.LicenseFeature;
import player.script.ScriptRunner;

public class WebPlayerScripts implements ScriptApi {

  private final ScriptRunner webView;

  public final void setCues(List cues) {
    JSONArray json = new JSONArray();
    // Each cue becomes an object with begin plus whichever of end, text and cueType are non-null,
    // since putOpt skips nulls. A null cue adds a null entry.
    for (AdCuePoint cue : (List<AdCuePoint>) cues) {
      JSONObject object;
      if (cue == null) {
        object = null;
      } else {
        object = new JSONObject();
        try {
          object.put("begin", cue.getBegin());
          object.putOpt("end", cue.getEnd());
          object.putOpt("text", cue.getText());
          object.putOpt("cueType", cue.getCueType());
        } catch (JSONException e) {
          // The error is printed, and the object still goes into the array with the fields put so
          // far.
          e.printStackTrace();
        }
      }
      json.put(object);
    }
    // Two cues give playerInstance.setCues([{...},{...}]); an empty list gives setCues([]).
    String code = "setCues(" + json.toString() + ");";

    this.webView.runScript(String.format("playerInstance.%s", code), true, true);
  }

  public WebPlayerScripts(ScriptRunner webView) {
    this.webView = webView;
  }

  public final void resolvePromise(String callbackId) {
    // The script call takes no arguments, so callbackId does not reach the page.
    this.webView.runScript("resolvePromise()", true, true);
  }

  /**
   * Tells the page's casting plugin that a cast session started or ended, with the flag the cast
   * menu hands on (playback was running, or the session was suspended); it needs the casting licence.
   */
  public final void castSession(boolean started, boolean wasPlaying) {
    // castSession(false, true) runs playerInstance.plugins.casting.stopCasting(true); the extra
    // LicenseFeature.CASTING argument goes to the runner.
    this.webView.runScript(String.format("playerInstance.plugins.casting.%s(%s);",
        started ? "startCasting" : "stopCasting", wasPlaying), true, true, LicenseFeature.CASTING);
  }

  public final void setProperty(String key, boolean value) {
    // setProperty("mute", true) runs playerInstance.set('mute', true); the key is quoted and the
    // value printed bare.
    this.webView.runScript(String.format("playerInstance.set('%s', %s);", key, value), true, true);
  }
}
