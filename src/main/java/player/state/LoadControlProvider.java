/*
 * Supplies an ExoPlayer LoadControl and says whether chunkless preparation is enabled.
 */
package player.state;

import com.google.android.exoplayer2.LoadControl;

public interface LoadControlProvider {
  LoadControl getLoadControl();

  boolean isChunkLessPreparationEnabled();
}
