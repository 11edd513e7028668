/*
 * Turns the JSON payload of one ad event into a typed result for the player. createAction casts
 * the event to AdvertisingEvent and switches on its ordinal. Each case reads its own fields and
 * passes them, with the inherited player, to a single result constructor. Nested parts go to
 * helpers: companions to AdUtils.parseCreative, vmap data to vmapParser, ad breaks to
 * adBreakParser, and optional string arrays to toStringArray. Parsing of verifications, schedules
 * and ad breaks catches its own JSONException so one malformed part does not stop the event; other
 * JSONExceptions propagate. The three static helper fields are shared by every instance.
 */
package app.ads.parse;

import java.util.ArrayList;
import java.util.Locale;

import app.result.AdScheduleResult;
import app.result.BaseResult;
import app.result.ConfigDetailsResult;
import app.result.DetailedConfigResult;
import app.result.BeforeCompleteResult;
import app.result.BeforePlayResult;
import app.result.IdResult;
import app.result.IndexedResult;
import app.result.AdBreakStartResult;
import app.result.IndexedTextResult;
import app.result.NameResult;
import app.result.NamedEntriesResult;
import app.result.NamedListResult;
import app.result.NamedTextResult;
import app.result.PairIntResult;
import app.result.RangeDetailResult;
import app.result.RangeTextResult;
import app.result.StringPairResult;
import app.result.TextIntResult;
import app.result.TextPairResult;
import app.result.TwoTextResult;
import app.serialization.AdBreakParser;
import app.serialization.AdScheduleInfo;
import media.MediaFile;
import overlay.AdUtils;
import parsing.AdFields;
import pause.PauseReasons;
import play.PlayReasons;
import player.events.AdvertisingEvent;
import states.PlayerStates;
import verification.AdVerification;
import vmap.VmapData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a result object from an ad event's JSON payload and picks the result type by the event's
 * position in AdvertisingEvent. Required fields are read with get* and throw JSONException out of
 * createAction when absent. Optional fields use opt* with per-field defaults.
 */
public final class AdEventParser extends CommandParser {
   /**
    * Shared instance used only in case 8, to turn the nested vmap object into VmapData.
    */
   private static final MediaFile vmapParser = new MediaFile();
   /**
    * Parses each entry of the adbreaks array in case 13.
    */
   private static final AdBreakParser adBreakParser = new AdBreakParser();
   /**
    * Not used for parsing here; case 19 hands it to AdScheduleResult as it is.
    */
   private static final AdBreakParser eventFactory = new AdBreakParser();

   /**
    * The event must be an AdvertisingEvent, since any other enum fails the cast with
    * ClassCastException. Events past the last handled case yield null.
    */
   @Override // app.ads.parse.CommandParser
   public final BaseResult createAction(Enum event, JSONObject json) throws JSONException {
      AdvertisingEvent adEvent = (AdvertisingEvent) event;
      // Cases follow the declaration order of AdvertisingEvent.
      switch (adEvent.ordinal()) {
         // Cases 0 to 2 read the same two fields and differ only in the result type they build.
         case 0: {
            int client = AdFields.getClient(json);
            int adPosition = AdFields.getPosition(json);
            return new AdBreakStartResult(super.player, client, adPosition);
         }
         case 1: {
            int client = AdFields.getClient(json);
            int adPosition = AdFields.getPosition(json);
            return new IndexedResult(super.player, client, adPosition);
         }
         case 2: {
            int client = AdFields.getClient(json);
            int adPosition = AdFields.getPosition(json);
            return new PairIntResult(super.player, client, adPosition);
         }
         case 3: {
            int adPosition = AdFields.getPosition(json);
            // Both strings are required here, unlike case 5, where the same keys fall back to an
            // empty string.
            String tag = json.getString("tag");
            String creativeType = json.getString("creativetype");
            return new NamedTextResult(super.player, adPosition, tag, creativeType);
         }
         case 4: {
            String tag = json.getString("tag");
            // Companions are required here and each entry must be an object, so a missing array or
            // a non-object element throws; case 9 treats the same array as optional.
            JSONArray companionsJson = json.getJSONArray("companions");
            ArrayList companions = new ArrayList();
            for (int i = 0; i < companionsJson.length(); i++) {
               companions.add(AdUtils.parseCreative(companionsJson.getJSONObject(i)));
            }
            return new NamedListResult(super.player, tag, companions);
         }
         case 5: {
            int adPosition = AdFields.getPosition(json);
            String tag = json.optString("tag", "");
            String creativeType = json.optString("creativetype", "");
            return new IdResult(super.player, adPosition, tag, creativeType);
         }
         case 6:
            // The tag falls back to the vmap value and then to unknown, so a payload of
            // {"vmap":"v1"} gives tag v1 and message unknown; both codes default to -1 when
            // absent.
            return new NameResult(super.player, json.optString("tag", json.optString("vmap", "unknown")), json.optString("message", "unknown"), json.optInt("adErrorCode", -1), json.optInt("code", -1));
         case 7:
            // Same error fields as case 6, but the first value comes only from vmap and never from
            // tag.
            return new TextPairResult(super.player, json.optString("vmap", "unknown"), json.optString("message", "unknown"), json.optInt("adErrorCode", -1), json.optInt("code", -1));
         // Builds the fullest ad description; besides the client and position reads only tag is
         // required, and the rest default to null or -1.
         case 8: {
            int client = AdFields.getClient(json);
            String adSystem = json.optString("adsystem", null);
            String adTitle = json.optString("adtitle", null);
            String adId = json.optString("adId", null);
            String clickThroughUrl = json.optString("clickThroughUrl", null);
            int adPosition = AdFields.getPosition(json);
            String creativeType = json.optString("creativetype", null);
            String linear = json.optString("linear", null);
            JSONObject mediaFileJson = json.optJSONObject("mediafile");
            MediaFile mediaFile;
            // An absent mediafile still yields a MediaFile, built with a null file; a mediafile
            // object without a file key gives the empty string that optString returns by default.
            if (mediaFileJson == null) {
               mediaFile = new MediaFile(null);
            } else {
               mediaFile = new MediaFile(mediaFileJson.optString("file"));
            }
            String tag = json.getString("tag");
            String vastVersion = json.optString("vastversion", null);
            String wrapper = json.optString("wrapper", null);
            String creativeId = json.optString("creativeId", null);
            String creativeAdId = json.optString("creativeAdId", null);
            int podCount = json.optInt("podcount", -1);
            int sequence = json.optInt("sequence", -1);
            // parseVmap runs only when the key exists; a vmap value that is present but not an
            // object makes getJSONObject throw out of createAction.
            VmapData vmap = json.has("vmap") ? vmapParser.parseVmap(json.getJSONObject("vmap")) : null;
            String universalAdIdRegistry = json.optString("universalAdIdRegistry", null);
            String universalAdIdValue = json.optString("universalAdIdValue", null);
            // A boxed Boolean lets null mean absent, kept apart from false; a present value that
            // is not a boolean makes getBoolean throw.
            Boolean conditionalAdOptOut = json.has("conditionalAdOptOut") ? Boolean.valueOf(json.getBoolean("conditionalAdOptOut")) : null;
            // Each array becomes a String[] of the same length; an absent array stays null, while
            // an empty array gives a zero-length array.
            JSONArray categoriesJson = json.optJSONArray("categories");
            String[] categories = null;
            if (categoriesJson != null) {
               categories = new String[categoriesJson.length()];
               for (int i = 0; i < categoriesJson.length(); i++) {
                  categories[i] = categoriesJson.getString(i);
               }
            }
            Boolean mediaFileCompliance = json.has("mediaFileCompliance") ? Boolean.valueOf(json.getBoolean("mediaFileCompliance")) : null;
            JSONArray reasonsJson = json.optJSONArray("nonComplianceReasons");
            String[] nonComplianceReasons = null;
            if (reasonsJson != null) {
               nonComplianceReasons = new String[reasonsJson.length()];
               for (int i = 0; i < reasonsJson.length(); i++) {
                  nonComplianceReasons[i] = reasonsJson.getString(i);
               }
            }
            // Integer rather than int, so an absent skipoffset is null here, while case 9 uses -1
            // and case 19 uses 0.
            Integer skipOffset = json.has("skipoffset") ? Integer.valueOf(json.getInt("skipoffset")) : null;
            // When the array is present the list is created even if every entry is dropped, so
            // callers see an empty list rather than null.
            JSONArray verificationsJson = json.optJSONArray("adVerifications");
            ArrayList verifications = null;
            if (verificationsJson != null) {
               verifications = new ArrayList();
               for (int i = 0; i < verificationsJson.length(); i++) {
                  JSONObject verificationJson = (JSONObject) verificationsJson.get(i);
                  AdVerification adVerification = null;
                  if (verificationJson != null) {
                     ArrayList notExecutedTrackers = new ArrayList();
                     // A missing vendor, verificationParameters, trackers.verificationNotExecuted
                     // or javaScriptResource.url ends this try and leaves adVerification null, so
                     // only that entry is left out.
                     try {
                        String vendor = verificationJson.getString("vendor");
                        String parameters = verificationJson.getString("verificationParameters");
                        JSONArray trackersJson = verificationJson.getJSONObject("trackers").getJSONArray("verificationNotExecuted");
                        for (int j = 0; j < trackersJson.length(); j++) {
                           notExecutedTrackers.add((String) trackersJson.get(j));
                        }
                        adVerification = new AdVerification(vendor, verificationJson.getJSONObject("javaScriptResource").getString("url"), notExecutedTrackers, parameters);
                     } catch (JSONException ignored) {
                        // incomplete verification entries are skipped
                     }
                  }
                  if (adVerification != null) {
                     verifications.add(adVerification);
                  }
               }
            }
            return new ConfigDetailsResult(super.player, client, adSystem, adTitle, adId, clickThroughUrl, adPosition, creativeType, linear, mediaFile, tag, vastVersion, wrapper, vmap, universalAdIdRegistry, universalAdIdValue, conditionalAdOptOut, categories, mediaFileCompliance, nonComplianceReasons, creativeId, creativeAdId, podCount, sequence, verifications, skipOffset);
         }
         // Case 9 requires adBreakId, adPlayId, viewable and type and treats the rest as optional;
         // offset defaults to an empty string and the ints to -1.
         case 9: {
            int adPosition = AdFields.getPosition(json);
            String adBreakId = json.getString("adBreakId");
            String adPlayId = json.getString("adPlayId");
            String offset = json.optString("offset", "");
            String id = json.optString("id", null);
            String tag = json.optString("tag", null);
            int client = AdFields.getClient(json);
            int sequence = json.optInt("sequence", -1);
            int wItem = json.optInt("witem", -1);
            int wCount = json.optInt("wcount", -1);
            String adSystem = json.optString("adsystem", null);
            int skipOffset = json.optInt("skipoffset", -1);
            JSONObject adScheduleJson = json.optJSONObject("adSchedule");
            AdScheduleInfo adSchedule = null;
            if (adScheduleJson != null) {
               // The schedule is rebuilt from its text, so it is read from a separate copy. If
               // that copy holds its own adSchedule key, the inner object is used, so
               // {"adSchedule":{"item":1,...}} and {"item":1,...} parse the same.
               String adScheduleText = adScheduleJson.toString();
               try {
                  JSONObject scheduleJson = new JSONObject(adScheduleText);
                  if (scheduleJson.has("adSchedule")) {
                     scheduleJson = scheduleJson.getJSONObject("adSchedule");
                  }
                  // All four schedule keys are required. If any is missing or has the wrong type,
                  // the exception is printed and adSchedule stays null, so the event is still
                  // returned without a schedule.
                  int item = scheduleJson.getInt("item");
                  String breakId = scheduleJson.getString("breakid");
                  String scheduleOffset = scheduleJson.getString("offset");
                  JSONArray tagsJson = scheduleJson.getJSONArray("tags");
                  ArrayList tags = new ArrayList();
                  for (int i = 0; i < tagsJson.length(); i++) {
                     tags.add(tagsJson.getString(i));
                  }
                  adSchedule = new AdScheduleInfo(item, breakId, tags, scheduleOffset);
               } catch (JSONException e) {
                  e.printStackTrace();
               }
            }
            String adTitle = json.optString("adtitle", null);
            String description = json.optString("description", null);
            String adId = json.optString("adId", null);
            String creativeId = json.optString("creativeId", null);
            String creativeAdId = json.optString("creativeAdId", null);
            Boolean conditionalAdOptOut = json.has("conditionalAdOptOut") ? Boolean.valueOf(json.getBoolean("conditionalAdOptOut")) : null;
            int vastVersion = json.optInt("vastversion", -1);
            String clickThroughUrl = json.optString("clickThroughUrl", null);
            String linear = json.optString("linear", null);
            Boolean mediaFileCompliance = json.has("mediaFileCompliance") ? Boolean.valueOf(json.getBoolean("mediaFileCompliance")) : null;
            // The shared helper keeps absent arrays null, matching the inline loops of case 8.
            String[] nonComplianceReasons = toStringArray(json.optJSONArray("nonComplianceReasons"));
            JSONObject mediaFileJson = json.optJSONObject("mediafile");
            MediaFile mediaFile;
            if (mediaFileJson == null) {
               mediaFile = new MediaFile(null);
            } else {
               mediaFile = new MediaFile(mediaFileJson.optString("file"));
            }
            // viewable is a required number turned into a flag: 1 or 2 gives true, while 0 or a
            // negative value gives false.
            boolean viewable = json.getInt("viewable") > 0;
            String creativeType = json.optString("creativetype", null);
            String adMessage = json.optString("adMessage", null);
            // Unlike case 4, companions are optional here and stay null when absent.
            JSONArray companionsJson = json.optJSONArray("companions");
            ArrayList companions = null;
            if (companionsJson != null) {
               companions = new ArrayList();
               for (int i = 0; i < companionsJson.length(); i++) {
                  companions.add(AdUtils.parseCreative(companionsJson.getJSONObject(i)));
               }
            }
            String skipMessage = json.optString("skipMessage", null);
            String skipText = json.optString("skipText", null);
            String type = json.getString("type");
            String universalAdIdRegistry = json.optString("universalAdIdRegistry", null);
            String universalAdIdValue = json.optString("universalAdIdValue", null);
            String[] categories = toStringArray(json.optJSONArray("categories"));
            return new DetailedConfigResult(super.player, adPosition, adBreakId, adPlayId, offset, id, tag, client, sequence, wItem, wCount, adSystem, skipOffset, adSchedule, adTitle, description, adId, creativeId, creativeAdId, conditionalAdOptOut, vastVersion, clickThroughUrl, linear, mediaFileCompliance, nonComplianceReasons, mediaFile, viewable, creativeType, categories, adMessage, companions, skipMessage, skipText, type, universalAdIdRegistry, universalAdIdValue);
         }
         // State names are upper-cased with Locale.US before lookup, so lower-case payload values
         // match and the lookup does not depend on the device locale.
         case 10: {
            String creativeType = json.getString("creativetype");
            String newState = json.getString("newstate");
            int newStateCode = PlayerStates.fromName(newState.toUpperCase(Locale.US));
            int oldStateCode = PlayerStates.fromName(json.getString("oldstate").toUpperCase(Locale.US));
            String tag = json.getString("tag");
            String pauseReasonName = json.optString("pauseReason", "");
            // 3 is kept when pauseReason is absent or empty, or when PauseReasons.parse rejects it
            // with IllegalArgumentException; the rejection is only printed.
            int pauseReason = 3;
            if (pauseReasonName != null && !pauseReasonName.isEmpty()) {
               try {
                  pauseReason = PauseReasons.parse(pauseReasonName.toUpperCase(Locale.US));
               } catch (IllegalArgumentException e) {
                  e.printStackTrace();
               }
            }
            return new TextIntResult(super.player, creativeType, newStateCode, oldStateCode, tag, pauseReason);
         }
         case 11: {
            String creativeType = json.getString("creativetype");
            String newState = json.getString("newstate");
            int newStateCode = PlayerStates.fromName(newState.toUpperCase(Locale.US));
            int oldStateCode = PlayerStates.fromName(json.getString("oldstate").toUpperCase(Locale.US));
            String tag = json.getString("tag");
            String playReasonName = json.optString("playReason", "");
            // Same fallback scheme as pauseReason in case 10, with 4 as the kept value.
            int playReason = 4;
            if (playReasonName != null && !playReasonName.isEmpty()) {
               try {
                  playReason = PlayReasons.parse(playReasonName.toUpperCase(Locale.US));
               } catch (IllegalArgumentException e) {
                  e.printStackTrace();
               }
            }
            // This case uses the lower-case adschedule key, unlike adSchedule in case 9.
            if (json.has("adschedule")) {
               JSONObject scheduleJson = json.getJSONObject("adschedule");
               int item = -1;
               String breakId = "";
               ArrayList tags = new ArrayList();
               String offset = "";
               // Fields are read in order, and a failure keeps the defaults for everything after
               // it. Tags are copied only after offset is read, so a schedule with tags but no
               // offset ends with item and breakId set and an empty tag list. Unlike case 9, a
               // broken schedule still yields an AdScheduleInfo rather than null.
               try {
                  item = scheduleJson.getInt("item");
                  breakId = scheduleJson.getString("breakid");
                  JSONArray tagsJson = scheduleJson.getJSONArray("tags");
                  offset = scheduleJson.getString("offset");
                  for (int i = 0; i < tagsJson.length(); i++) {
                     tags.add(tagsJson.getString(i));
                  }
               } catch (JSONException e) {
                  e.printStackTrace();
               }
               return new IndexedTextResult(super.player, creativeType, newStateCode, oldStateCode, tag, new AdScheduleInfo(item, breakId, tags, offset), playReason);
            }
            return new IndexedTextResult(super.player, creativeType, newStateCode, oldStateCode, tag, null, playReason);
         }
         // offset is optional with an empty default, while tag is required.
         case 12: {
            int client = AdFields.getClient(json);
            int adPosition = AdFields.getPosition(json);
            String offset = json.optString("offset", "");
            String tag = json.getString("tag");
            return new RangeTextResult(super.player, client, adPosition, offset, tag);
         }
         case 13: {
            String tag = json.getString("tag");
            int adPosition = AdFields.getPosition(json);
            // Breaks that fail to parse are printed and dropped, so the list can be shorter than
            // the array: three entries with one bad entry give two breaks.
            JSONArray adBreaksJson = json.getJSONArray("adbreaks");
            AdBreakParser breakParser = adBreakParser;
            ArrayList adBreaks = new ArrayList();
            for (int i = 0; i < adBreaksJson.length(); i++) {
               try {
                  adBreaks.add(breakParser.parseAdBreak(adBreaksJson.getJSONObject(i)));
               } catch (JSONException e) {
                  e.printStackTrace();
               }
            }
            return new NamedEntriesResult(super.player, adPosition, adBreaks, tag);
         }
         case 14: {
            int adPosition = AdFields.getPosition(json);
            String creativeType = json.getString("creativetype");
            String tag = json.getString("tag");
            return new StringPairResult(super.player, adPosition, creativeType, tag);
         }
         case 15: {
            String tag = json.getString("tag");
            String creativeType = json.getString("creativetype");
            return new TwoTextResult(super.player, tag, creativeType);
         }
         // duration and position are required doubles; sequence defaults to -1 and creativetype to
         // null.
         case 16: {
            int adPosition = AdFields.getPosition(json);
            String creativeType = json.optString("creativetype", null);
            double duration = json.getDouble("duration");
            double position = json.getDouble("position");
            int sequence = json.optInt("sequence", -1);
            String tag = json.getString("tag");
            return new RangeDetailResult(super.player, adPosition, creativeType, duration, position, sequence, tag);
         }
         // Cases 17 and 18 use no payload fields.
         case 17:
            return new BeforePlayResult(super.player);
         case 18:
            return new BeforeCompleteResult(super.player);
         case 19: {
            // The schedule object is passed on unparsed, unlike in cases 9 and 11. skipoffset,
            // witem and wcount default to 0 and viewable to 1, where case 9 uses -1 and a required
            // viewable.
            JSONObject adSchedule = json.has("adschedule") ? json.getJSONObject("adschedule") : null;
            int skipOffset = json.has("skipoffset") ? json.getInt("skipoffset") : 0;
            String id = json.optString("id", null);
            String tag = json.optString("tag", null);
            int adPosition = AdFields.getPosition(json);
            int client = AdFields.getClient(json);
            String offset = json.optString("offset", null);
            int wItem = json.optInt("witem", 0);
            int wCount = json.optInt("wcount", 0);
            String adBreakId = json.optString("adBreakId", null);
            String adPlayId = json.optString("adPlayId", null);
            int viewable = json.optInt("viewable", 1);
            String creativeType = json.optString("creativetype", null);
            String type = json.optString("type", null);
            return new AdScheduleResult(super.player, skipOffset, adSchedule, id, tag, adPosition, client, offset, wItem, wCount, adBreakId, adPlayId, viewable, creativeType, type, eventFactory);
         }
         default:
            adEvent.name();
            return null;
      }
   }

   /**
    * Converts an optional string array: null gives null and an empty array gives a zero-length
    * array. A failing getString throws JSONException to the caller, since no case wraps this call
    * in a catch.
    */
   private static String[] toStringArray(JSONArray jsonArray) throws JSONException {
      if (jsonArray == null) {
         return null;
      }
      String[] strings = new String[jsonArray.length()];
      for (int i = 0; i < jsonArray.length(); i++) {
         strings[i] = jsonArray.getString(i);
      }
      return strings;
   }
}
