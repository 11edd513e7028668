/*
 * One-method callback that receives visual quality data as a ProviderIndexResult.
 */
package listeners;

import app.result.ProviderIndexResult;
import app.result.Listener;

/**
 * LevelsEvent.VISUAL_QUALITY.
 */
public interface VisualQualityListener extends Listener
{
	void onVisualQuality(ProviderIndexResult result);
}
