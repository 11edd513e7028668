package app.player3;

/**
 * The handle of one built media player (PlayerWrapper), handed to the video output, the track
 * managers and the native provider.
 */
public interface PlayerControl {
}
