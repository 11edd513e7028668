package app.ads.parse;

import app.result.BaseResult;
import player.state.ControllerHost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the event parsers: holds the player reference and declares the parse method.
 */
public abstract class CommandParser {

  /**
   * This stays null until setPlayer is called, and results built before then receive a null
   * player.
   */
  protected ControllerHost player;

  /**
   * Builds the result for the event from its payload.
   *
   * @param eventType the event constant
   * @param data      the event payload
   * @return the parsed result
   * @throws JSONException when a required field is missing
   */
  public abstract BaseResult createAction(Enum eventType, JSONObject data) throws JSONException;

  /**
   * Sets the player reference.
   *
   * @param player the player
   */
  public final void setPlayer(ControllerHost player) {
    // This method is final so subclasses cannot change how the player reference is stored.
    this.player = player;
  }
}
