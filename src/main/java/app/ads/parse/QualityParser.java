/*
 * Parses levels events: VISUAL_QUALITY becomes two numeric codes plus a QualityLevel,
 * LEVELS_CHANGED a single current index, and LEVELS a mapped level list with its current index.
 * Top-level fields use opt calls, so missing values fall back to defaults instead of throwing. The
 * variable i is shared: it holds the reason code in one case and the array index in another.
 */
package app.ads.parse;

import java.util.ArrayList;

import app.result.BaseResult;
import app.result.CountResult;
import app.result.ListCountResult;
import app.result.ProviderIndexResult;
import app.serialization.LevelMapper;
import player.events.LevelsEvent;
import quality.QualityLevel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QualityParser extends CommandParser {

  private static final LevelMapper levelMapper = new LevelMapper();

  @Override
  public BaseResult createAction(Enum type, JSONObject data) throws JSONException {
    LevelsEvent event = (LevelsEvent) type;
    int i;
    int currentQuality;
    JSONArray jsonArray;
    switch (event) {
      case VISUAL_QUALITY: {
        String mode = data.optString("mode");
        // "manual" in any letter case gives 2; anything else, including a missing mode, gives 1.
        int modeType = mode.equalsIgnoreCase("manual") ? 2 : 1;
        String reason = data.optString("reason");
        // Reason codes: initial choice 1, auto 2, api 3, and any other text, including empty, 4;
        // for example "API" gives 3.
        if (reason.equalsIgnoreCase("initial choice")) {
          i = 1;
        } else if (reason.equalsIgnoreCase("api")) {
          i = 3;
        } else if (reason.equalsIgnoreCase("auto")) {
          i = 2;
        } else {
          i = 4;
        }
        // When level is absent, optJSONObject yields null and that null goes to the mapper.
        JSONObject jsonObject = data.optJSONObject("level");
        QualityLevel levelAlt = levelMapper.fromJson(jsonObject);
        return new ProviderIndexResult(this.player, modeType, i, levelAlt);
      }

      case LEVELS_CHANGED:
        currentQuality = data.optInt("currentQuality", 0);
        return new CountResult(this.player, currentQuality);

      case LEVELS: {
        jsonArray = data.optJSONArray("levels");
        // LEVELS defaults the current quality to -1, while LEVELS_CHANGED defaults it to 0.
        currentQuality = data.optInt("currentQuality", -1);
        ArrayList levelList;
        // levelList stays null when levels is missing, so the result can hold null rather than an
        // empty list.
        levelList = null;
        if (jsonArray != null) {
          levelList = new ArrayList();
          for (i = 0; i < jsonArray.length(); i++) {
            // Each element must be an object; getJSONObject throws JSONException on any other
            // element.
            levelList.add(levelMapper.fromJson(jsonArray.getJSONObject(i)));
          }
        }
        return new ListCountResult(this.player, levelList, currentQuality);
      }

      default:
        return null;
    }
  }
}
