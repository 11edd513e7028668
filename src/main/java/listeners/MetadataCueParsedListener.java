/*
 * One-method callback that receives parsed metadata cue data as a ProviderResult.
 */
package listeners;

import app.result.ProviderResult;
import app.result.Listener;

/**
 * MetaEvent.METADATA_CUE_PARSED.
 */
public interface MetadataCueParsedListener extends Listener
{
	void onMetadataCueParsed(ProviderResult result);
}
