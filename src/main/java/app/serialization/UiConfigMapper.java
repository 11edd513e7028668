/*
 * Converts control visibility between JSON and ControlsVisibility. Both directions iterate
 * UiComponent.values(), so keys that name no component are ignored.
 */
package app.serialization;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import player.config.ControlsVisibility;
import player.state.UiComponent;

/**
 * Maps the "uiConfig" section: one boolean per UiComponent name. An absent component stays
 * visible.
 */
public class UiConfigMapper {

	public ControlsVisibility fromJson(JSONObject jsonObject) throws JSONException {
		ControlsVisibility.Builder builder = new ControlsVisibility.Builder(null);
		for (UiComponent component : UiComponent.values()) {
			// A key set to true changes nothing; only an explicit false calls hide.
			if (jsonObject.has(component.name()) && !jsonObject.getBoolean(component.name())) {
				builder.hide(component);
			}
		}
		return builder.build();
	}

	public JSONObject toJson(ControlsVisibility controls) {
		JSONObject jsonObject = new JSONObject();
		Set visible = controls.getVisibleComponents();
		try {
			for (UiComponent component : UiComponent.values()) {
				// Every component is written as true or false, so a hidden component comes back as
				// false and fromJson hides it again.
				jsonObject.put(component.name(), visible.contains(component));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
