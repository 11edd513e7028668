package app.update;

/**
 * One request for ControlsManager to bring the control views in line with the visible set.
 */
public final class UpdateRequest {
}
