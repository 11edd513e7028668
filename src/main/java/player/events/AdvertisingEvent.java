/*
 * Lists the ad lifecycle events as EventType constants, from request and schedule through break
 * start, impression, play, pause, time and skip to completion and break end. Each constant carries
 * an event name string and a listener interface, returned by getName and getEventClass. No
 * name-to-constant lookup is defined here, so finding a constant from a name means scanning
 * values() and comparing getName().
 */
package player.events;

import listeners.AdBreakIgnoredListener;
import listeners.AdClickListener;
import listeners.AdCompanionsListener;
import listeners.AdCompleteListener;
import listeners.AdErrorListener;
import listeners.AdImpressionListener;
import listeners.AdMetaListener;
import listeners.AdPauseListener;
import listeners.AdPlayListener;
import listeners.AdRequestListener;
import listeners.AdScheduleListener;
import listeners.AdSkippedListener;
import listeners.AdStartedListener;
import listeners.AdTimeListener;
import listeners.AdViewableImpressionListener;
import listeners.AdWarningListener;
import listeners.BeforeCompleteListener;
import listeners.BeforePlayListener;
import listeners.AdBreakEndListener;
import listeners.AdBreakStartListener;

/**
 * Each constant ties an event name string to the listener class used for it. The string always
 * equals the constant name in lower camel case, but it is stored separately, so renaming a
 * constant does not change the event name.
 */
public enum AdvertisingEvent implements EventType
{
	/**
	 * Fired when the playhead transitions from an external content source to an advertising source.
	 */
	AD_BREAK_START("adBreakStart", AdBreakStartListener.class),
	
	/**
	 * Fired when the advertisement source finishes and immediately before the playhead returns to the content source.
	 */
	AD_BREAK_END("adBreakEnd", AdBreakEndListener.class),
	
	/**
	 * Fired when there is no more ad to play.
	 */
	AD_BREAK_IGNORED("adBreakIgnored", AdBreakIgnoredListener.class),
	
	/**
	 * Fired when the viewer clicks on the ad.
	 */
	AD_CLICK("adClick", AdClickListener.class),
	
	/**
	 * Fired when ad companions are received.
	 */
	AD_COMPANIONS("adCompanions", AdCompanionsListener.class),
	
	/**
	 * Fired when the ad has finished playing.
	 */
	AD_COMPLETE("adComplete", AdCompleteListener.class),
	
	/**
	 * Fired when an error occurs that blocks the ad from playing.
	 */
	AD_ERROR("adError", AdErrorListener.class),
	
	/**
	 * Fired when an ad warning occurs.
	 */
	AD_WARNING("adWarning", AdWarningListener.class),
	
	/**
	 * Fired when the ad impression occurs.
	 */
	AD_IMPRESSION("adImpression", AdImpressionListener.class),
	
	/**
	 * Fired when there is a metadata cue in the ad.
	 */
	AD_META("adMeta", AdMetaListener.class),
	
	/**
	 * Fired when the ad has paused.
	 */
	AD_PAUSE("adPause", AdPauseListener.class),
	
	/**
	 * Fired when the ad has resumed playing from a paused state.
	 */
	AD_PLAY("adPlay", AdPlayListener.class),
	
	/**
	 * Fired when an ad is requested.
	 */
	AD_REQUEST("adRequest", AdRequestListener.class),
	
	/**
	 * Fired when the ad schedule is loaded.
	 */
	AD_SCHEDULE("adSchedule", AdScheduleListener.class),
	
	/**
	 * Fired when the ad has been skipped.
	 */
	AD_SKIPPED("adSkipped", AdSkippedListener.class),
	
	/**
	 * Fired when the ad begins.
	 */
	AD_STARTED("adStarted", AdStartedListener.class),
	
	/**
	 * Fired when the currentTime inside an ad changes.
	 */
	AD_TIME("adTime", AdTimeListener.class),
	
	/**
	 * Fired immediately before an advertisement starts.
	 */
	BEFORE_PLAY("beforePlay", BeforePlayListener.class),
	
	/**
	 * Fired before an advertisement is completed.
	 */
	BEFORE_COMPLETE("beforeComplete", BeforeCompleteListener.class),
	
	/**
	 * Fired when the ad has been viewably on-screen.
	 */
	AD_VIEWABLE_IMPRESSION("adViewableImpression", AdViewableImpressionListener.class);
	
	/**
	 * Not unique across EventType enums. "open", "close" and "play" also appear in other event
	 * enums, so a name alone does not identify the constant.
	 */
	private String name;
	/**
	 * Raw Class, so nothing at compile time checks that the listener class fits the event.
	 */
	private Class eventClass;
	
	/**
	 * Runs once per constant when the enum class is initialized; both fields are set only here.
	 */
	private AdvertisingEvent(String name, Class eventClass)
	{
		// Both fields are private with no setters, so after construction they never change, even
		// though they are not declared final.
		this.name = name;
		this.eventClass = eventClass;
	}
	
	/**
	 * Differs from Enum.name(): AD_CLICK.name() gives "AD_CLICK", while getName() gives "adClick".
	 */
	@Override public final String getName()
	{
		return name;
	}
	
	/**
	 * Returns the listener interface given for this constant, e.g. AdClickListener.class for
	 * AD_CLICK, not a class of the event object.
	 */
	@Override public final Class getEventClass()
	{
		return eventClass;
	}
}
