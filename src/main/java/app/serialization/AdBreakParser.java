package app.serialization;

import ads.bridge.ExternalMetadataMapper;

/**
 * Builds the JSON mappers of the player's data model, each wired with the mappers of its parts.
 */
public class AdBreakParser {

	public static PlaylistItemMapper getPlaylistItemMapper() {
		return new PlaylistItemMapper(new StreamRequestParser(), new SourceJsonMapper(), new JsonEncoder(), new ExternalMetadataMapper(), new AdManager());
	}

	public static PlayerConfigMapper playerConfigMapper() {
		return new PlayerConfigMapper(getPlaylistItemMapper(), new NextUpConfigParser(), new SharingMapper(), new RenderOwner(), new UiConfigMapper());
	}
}
