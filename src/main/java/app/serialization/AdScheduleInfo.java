/*
 * Immutable holder built by AdBreakParser.parseAdBreak; the tags list is stored as passed, so
 * later changes to that list show through here.
 */
package app.serialization;

import java.util.ArrayList;

/**
 * One entry of an ad schedule: the playlist item it belongs to, the break id, the ad tags and
 * the offset.
 */
public class AdScheduleInfo {
	public final int item;
	public final String breakId;
	public final ArrayList tags;
	public final String offset;

	public AdScheduleInfo(int item, String breakId, ArrayList tags, String offset) {
		this.item = item;
		this.breakId = breakId;
		this.tags = tags;
		this.offset = offset;
	}
}
