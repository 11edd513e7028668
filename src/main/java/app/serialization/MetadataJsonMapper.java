/*
 * Converts MediaMetadata to and from a JSON object holding "video" and "audio" sub-objects and an
 * "id3" array of ExoPlayer ID3 frames. Each frame carries a "type" tag (TIF, PRIV, GEOB or
 * BYTE_ARRAY) that selects which fields are written and read, and binary payloads travel as Base64
 * text. Both methods use the same keys and tags, so the output of toJson is accepted by fromJson;
 * frames of any other class or tag are logged and dropped in either direction.
 */
package app.serialization;

import android.util.Base64;
import android.util.Log;

import com.google.android.exoplayer2.metadata.id3.BinaryFrame;
import com.google.android.exoplayer2.metadata.id3.GeobFrame;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mediainfo.MediaMetadata;

public class MetadataJsonMapper {

	/**
	 * Returns null when a required part is missing or malformed: "video", "audio" and "id3" must
	 * all exist, and each frame needs every field its type reads, so one bad frame discards the
	 * whole result, including frames already parsed.
	 */
	public MediaMetadata fromJson(JSONObject jsonObject){
		MediaMetadata.Builder builder = new MediaMetadata.Builder();
		try {
			JSONObject videoJson = jsonObject.getJSONObject("video");
			// Missing numeric fields default to -1 and missing string fields come back as empty
			// strings from optString, not null.
			builder.setVideoBitrate(videoJson.optInt("bitrate", -1));
			builder.setVideoMimeType(videoJson.optString("mimeType"));
			builder.setFrameRate((float)videoJson.optDouble("frameRate", -1));
			builder.setDroppedFrames(videoJson.optInt("droppedFrames", -1));
			builder.setVideoId(videoJson.optString("id"));
			builder.setWidth(videoJson.optInt("width", -1));
			builder.setHeight(videoJson.optInt("height", -1));

			JSONObject audioJson = jsonObject.getJSONObject("audio");
			builder.setChannels(audioJson.optInt("channels", -1));
			builder.setAudioBitrate(audioJson.optInt("bitrate", -1));
			builder.setSamplingRate(audioJson.optInt("samplingRate", -1));
			builder.setAudioMimeType(audioJson.optString("mimeType"));
			builder.setAudioId(audioJson.optString("id"));
			builder.setLanguage(audioJson.optString("language"));

			ArrayList<Id3Frame> id3List = new ArrayList();
			JSONArray id3JSONArray = jsonObject.getJSONArray("id3");
			for (int i = 0; i < id3JSONArray.length(); i++) {
				JSONObject id3JSONObject = id3JSONArray.getJSONObject(i);

				String type = id3JSONObject.getString("type");
				// The tag is first turned into an int kind so the second switch can dispatch; an
				// unrecognised tag leaves kind at -1 and reaches the default branch.
				int kind = -1;
				switch (type) {
					case "TIF":
						kind = 0;
						break;
					case "PRIV":
						kind = 1;
						break;
					case "GEOB":
						kind = 2;
						break;
					case "BYTE_ARRAY":
						kind = 3;
						break;
				}
				switch (kind) {
					case 0:
						TextInformationFrame textInformationFrame;
						String description = id3JSONObject.getString("description");
						String value = id3JSONObject.getString("value");
						String frameId = id3JSONObject.getString("id");
						textInformationFrame = new TextInformationFrame(frameId, description, value);
						id3List.add(textInformationFrame);
						break;
					case 1:
						PrivFrame text = null;
						String owner = id3JSONObject.getString("owner");
						String dataString = id3JSONObject.getString("privateData");
						// Decoded with the same Base64.DEFAULT flags toJson encodes with;
						// malformed Base64 makes decode throw IllegalArgumentException, which the
						// JSONException handler below does not catch.
						byte[] data = Base64.decode(dataString, Base64.DEFAULT);
						text = new PrivFrame(owner, data);
						id3List.add(text);
						break;
					case 2:
						GeobFrame geobFrame = null;
						String mimeType = id3JSONObject.getString("mimeType");
						String metadata = id3JSONObject.getString("filename");
						String dataString2 = id3JSONObject.getString("description");
						// metadata holds the filename and dataString2 the description; they go to
						// the GeobFrame constructor in that order, followed by the decoded "data"
						// bytes.
						byte[] decode = Base64.decode(id3JSONObject.getString("data"), Base64.DEFAULT);
						geobFrame = new GeobFrame(mimeType, metadata, dataString2, decode);
						id3List.add(geobFrame);
						break;
					case 3:
						BinaryFrame byteArray = null;
						String id = id3JSONObject.getString("id");
						String dataString3 = id3JSONObject.getString("data");
						byte[] data2 = Base64.decode(dataString3, Base64.DEFAULT);
						byteArray = new BinaryFrame(id, data2);
						id3List.add(byteArray);
						break;
					default:
						// The frame is skipped and parsing continues with the next array entry.
						Log.e("Metadata", "Unsupported metadata type: " + type);
				}
			}

			builder.setId3Frames(id3List);

		} catch (JSONException e) {
			// Callers must handle the null returned here.
			e.printStackTrace();
			return null;
		}

		return builder.build();
	}

	/**
	 * Never returns null: on a JSONException the stack trace is printed and the partly filled
	 * object is returned.
	 */
	public JSONObject toJson(MediaMetadata metadata){
		JSONObject jsonObject = new JSONObject();
		try {

			JSONObject videoObject = new JSONObject();
            videoObject.put("bitrate", metadata.videoBitrate);
            videoObject.put("mimeType", metadata.videoMimeType);
            videoObject.put("id", metadata.videoId);
            videoObject.put("frameRate", metadata.frameRate);
            videoObject.put("droppedFrames", metadata.droppedFrames);
            videoObject.put("width", metadata.width);
            videoObject.put("height", metadata.height);
            jsonObject.put("video", videoObject);

            JSONObject audioObject = new JSONObject();
            audioObject.put("bitrate", metadata.audioBitrate);
            audioObject.put("mimeType", metadata.audioMimeType);
            audioObject.put("id", metadata.audioId);
            audioObject.put("channels", metadata.channels);
            audioObject.put("samplingRate", metadata.samplingRate);
            audioObject.put("language", metadata.language);
            jsonObject.put("audio", audioObject);

            JSONArray id3JSONArray = new JSONArray();
            // id3Frames must not be null, because the loop dereferences it; the cast to List is
            // unchecked.
            for (Id3Frame id3Frame : (List<Id3Frame>) metadata.id3Frames) {
                JSONObject frameObject = null;
                // Each branch writes the same type tag that fromJson switches on, so the pair
                // stays symmetric only if tags are changed in both methods.
                if (id3Frame instanceof TextInformationFrame) {
                    frameObject = new JSONObject();
                    TextInformationFrame textInformationFrame = (TextInformationFrame) id3Frame;
                    frameObject.put("type", "TIF");
                    frameObject.put("id", textInformationFrame.id);
                    frameObject.put("description", textInformationFrame.description);
                    frameObject.put("value", textInformationFrame.value);
                } else if (id3Frame instanceof PrivFrame) {
                    frameObject = new JSONObject();
                    PrivFrame ciphertextFrame = (PrivFrame) id3Frame;
                    frameObject.put("type", "PRIV");
                    frameObject.put("owner", ciphertextFrame.owner);
                    // DEFAULT encoding inserts line breaks into long output; fromJson decodes with
                    // the same flags, so the round trip still yields the original bytes.
                    String dataString = Base64.encodeToString(ciphertextFrame.privateData, Base64.DEFAULT);
                    frameObject.put("privateData", dataString);
                } else if (id3Frame instanceof GeobFrame) {
                    frameObject = new JSONObject();
                    GeobFrame geobFrame = (GeobFrame) id3Frame;
                    frameObject.put("type", "GEOB");
                    frameObject.put("mimeType", geobFrame.mimeType);
                    frameObject.put("filename", geobFrame.filename);
                    frameObject.put("description", geobFrame.description);
                    String data = Base64.encodeToString(geobFrame.data, Base64.DEFAULT);
                    frameObject.put("data", data);
                } else if (id3Frame instanceof BinaryFrame) {
                    frameObject = new JSONObject();
                    BinaryFrame binaryFrame = (BinaryFrame) id3Frame;
                    frameObject.put("type", "BYTE_ARRAY");
                    frameObject.put("id", binaryFrame.id);
                    String data = Base64.encodeToString(binaryFrame.data, Base64.DEFAULT);
                    frameObject.put("data", data);
                } else {
                    Log.e("Metadata", "Unsupported id3Frame type: " + id3Frame.getClass());
                }

                // An unsupported frame leaves frameObject null and is left out rather than written
                // as an empty object.
                if (frameObject != null) {
                    id3JSONArray.put(frameObject);
                }
            }
            // The array is written even when empty, since fromJson reads it with getJSONArray and
            // would fail without it.
            jsonObject.put("id3", id3JSONArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

}
