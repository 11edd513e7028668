/*
 * A single-method callback that receives the cue list as a raw List.
 */
package seekrange;

import java.util.List;

/**
 * Receives the cues (chapter and ad markers) the page reports for the current item.
 */
public interface CueListener {
    void setCues(List cues);
}
