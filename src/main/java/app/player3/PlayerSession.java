package app.player3;

/**
 * The media controller (ExoPlayerController) a native provider plays through.
 */
public interface PlayerSession {
}
