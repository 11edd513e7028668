/*
 * Wraps an ExoPlayer SimpleExoPlayer and its DefaultTrackSelector, listing and selecting tracks by
 * a small type code (0 video, 1 audio, 2 text). Selection first finds the renderer for a type with
 * findRendererIndex, then turns a flat track index into a group/track pair with toTrackPair, and
 * writes the result back as a selection override. The chosen indexes are kept in public fields
 * that getSelectedTrack reads back. The wrapper owns the current Surface: a replaced surface is
 * released, and release() frees the surface before the player.
 */
package app.player3;

import reporting.Reporter;
import reporting.Host;
import app.playlist.Segment;

import android.os.Handler;
import android.util.Pair;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

public final class PlayerWrapper implements PlayerControl {
   public final SimpleExoPlayer player;
   private final PlaybackCallback callback;
   private final DefaultTrackSelector trackSelector;
   private Surface surface;
   /**
    * Set by freeze(), cleared by unfreeze() and by clearing the text selection with index -1.
    */
   private boolean frozen;
   /**
    * -1 means nothing has been chosen yet; videoTrack is never reset to -1, because selectTrack
    * skips storing a -1 video index.
    */
   public int videoTrack = -1;
   public int textTrack = -1;
   /**
    * Starts at 0, unlike the video and text fields.
    */
   public int audioTrack;

   static {
      new CookieManager().setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
   }

   PlayerWrapper(SimpleExoPlayer player, PlaybackCallback callback, DefaultTrackSelector trackSelector) {
      this.player = player;
      this.trackSelector = trackSelector;
      this.callback = callback;
   }

   // Maps the track type (0 video, 1 audio, 2 text) to the player's renderer type
   // and returns the first renderer of that type that has track groups.
   private int findRendererIndex(MappingTrackSelector.MappedTrackInfo info, int type) {
      for (int renderer = 0; renderer < info.getRendererCount(); renderer++) {
         // A renderer with no track groups is skipped even when its type matches, so the first
         // populated renderer of the type wins.
         if (info.getTrackGroups(renderer).length != 0) {
            // Any type code other than 0, 1 or 2 falls through to the metadata type.
            int rendererType = type == 0 ? C.TRACK_TYPE_VIDEO : (type == 1 ? C.TRACK_TYPE_AUDIO : (type == 2 ? C.TRACK_TYPE_TEXT : C.TRACK_TYPE_METADATA));

            if (rendererType == this.player.getRendererType(renderer)) {
               return renderer;
            }
         }
      }

      // -1 when no populated renderer has the type; callers check for a non-negative index before
      // using it.
      return -1;
   }

   // Converts a flat track index into a (group, track) pair; an empty group counts as one entry.
   private static Pair toTrackPair(int track, TrackGroupArray groups) {
      int count = 0;

      // Example with group sizes [2, 0, 3]: indexes 0 and 1 map to group 0, index 2 maps to (1, 0)
      // for the empty group, and 3 to 5 map to group 2 tracks 0 to 2. Index 6 returns null.
      for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
         TrackGroup group = groups.get(groupIndex);
         if (group.length > 0) {
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
               if (track == count) {
                  return new Pair(groupIndex, trackIndex);
               }

               count++;
            }
         } else if (track == count) {
            return new Pair(groupIndex, 0);
         } else {
            count++;
         }
      }

      return null;
   }

   /**
    * msgType is passed to setPosition, so it is the playback position in milliseconds at which the
    * message fires. Because the message is not deleted after delivery, it can fire each time
    * playback passes that position. token must be a Host, since the handler casts it to reach the
    * reporter.
    */
   public final PlayerMessage sendMessage(int msgType, Segment segment, PlayerWrapper.Token token) {
      PlayerMessage msg = this.player.createMessage(new PlayerMessage.Target() {
         @Override
         public final void handleMessage(int messageType, Object payload) {
            Reporter.reportSegment(((Reporter)((Host)token).reporter), segment);
         }
      });
      // new Handler() binds delivery to the calling thread's Looper, so the calling thread needs
      // one.
      return msg.setPosition(msgType).setHandler(new Handler()).setDeleteAfterDelivery(false).send();
   }

   /**
    * Returns the formats of every group of the type's renderer, flattened in order. The list is
    * empty when there is no mapped info or no renderer. Empty groups add nothing here, while
    * toTrackPair counts each empty group as one index.
    */
   public final List getTrackFormats(int type) {
      ArrayList trackList = new ArrayList();
      MappingTrackSelector.MappedTrackInfo track = this.trackSelector.getCurrentMappedTrackInfo();
      if (track != null) {
         // type is reused here as the renderer index, and below as the group loop counter.
         type = this.findRendererIndex(track, type);
         if (type >= 0) {
            TrackGroupArray trackGroups = track.getTrackGroups(type);
            int group = trackGroups.length;

            for (type = 0; type < group; type++) {
               TrackGroup formatGroup = trackGroups.get(type);
               int formatCount = formatGroup.length;

               for (int formatIndex = 0; formatIndex < formatCount; formatIndex++) {
                  trackList.add(formatGroup.getFormat(formatIndex));
               }
            }
         }
      }

      return trackList;
   }

   /**
    * Example: selectTrack(1, 3) with audio group sizes [2, 2] records audioTrack = 3 and overrides
    * group 1, track 1. An index of -1 clears that renderer's overrides instead.
    */
   public final void selectTrack(int type, int index) {
      if (2 == type) {
         this.textTrack = index;
         MappingTrackSelector.MappedTrackInfo mappedInfo = this.trackSelector.getCurrentMappedTrackInfo();
         if (mappedInfo != null) {
            int builder = this.findRendererIndex(mappedInfo, 2);
            DefaultTrackSelector.Parameters.Builder parametersBuilder = this.trackSelector.buildUponParameters();
            Pair group;
            if (-1 == index) {
               // Clearing the text selection also unfreezes; the video and audio branches do not
               // touch frozen.
               this.frozen = false;
               parametersBuilder.clearSelectionOverrides(builder);
            } else if (builder >= 0) {
               TrackGroupArray trackGroup = mappedInfo.getTrackGroups(builder);
               if (trackGroup.length != 0) {
                  group = toTrackPair(index, trackGroup);
                  if (group != null) {
                     parametersBuilder.setSelectionOverride(builder, trackGroup, new DefaultTrackSelector.SelectionOverride((Integer)group.first, (Integer)group.second));
                  }
               }
            }

            // The rebuilt parameters are applied even when no override was added, for example when
            // toTrackPair returned null.
            this.trackSelector.setParameters(parametersBuilder);
         }
      } else if (type == 0) {
         if (index != -1) {
            // Only a real index is remembered; a -1 video index still clears the override below.
            this.videoTrack = index;
         }

         MappingTrackSelector.MappedTrackInfo mappedInfo = this.trackSelector.getCurrentMappedTrackInfo();
         if (mappedInfo != null) {
            int builder = this.findRendererIndex(mappedInfo, 0);
            DefaultTrackSelector.Parameters.Builder parametersBuilder = this.trackSelector.buildUponParameters();
            Pair group;
            if (-1 == index) {
               parametersBuilder.clearSelectionOverrides(builder);
            } else if (builder >= 0) {
               TrackGroupArray trackGroup = mappedInfo.getTrackGroups(builder);
               if (trackGroup.length != 0) {
                  group = toTrackPair(index, trackGroup);
                  if (group != null) {
                     parametersBuilder.setSelectionOverride(builder, trackGroup, new DefaultTrackSelector.SelectionOverride((Integer)group.first, (Integer)group.second));
                  }
               }
            }

            this.trackSelector.setParameters(parametersBuilder);
         }
      } else if (1 == type) {
         this.audioTrack = index;
         MappingTrackSelector.MappedTrackInfo mappedInfo = this.trackSelector.getCurrentMappedTrackInfo();
         if (mappedInfo != null) {
            int builder = this.findRendererIndex(mappedInfo, 1);
            DefaultTrackSelector.Parameters.Builder parametersBuilder = this.trackSelector.buildUponParameters();
            Pair group;
            if (-1 == index) {
               parametersBuilder.clearSelectionOverrides(builder);
            } else if (builder >= 0) {
               TrackGroupArray trackGroup = mappedInfo.getTrackGroups(builder);
               if (trackGroup.length != 0) {
                  group = toTrackPair(index, trackGroup);
                  if (group != null) {
                     parametersBuilder.setSelectionOverride(builder, trackGroup, new DefaultTrackSelector.SelectionOverride((Integer)group.first, (Integer)group.second));
                  }
               }
            }

            this.trackSelector.setParameters(parametersBuilder);
         }
      }

   }

   public final void setSurface(Surface surface) {
      Surface prev = this.surface;
      this.surface = surface;
      this.player.setVideoSurface(surface);
      // The old surface is released only after the player has moved to the new one. Passing the
      // same surface again leaves it unreleased.
      if (prev != null && prev != this.surface) {
         prev.release();
      }

   }

   public final int getSelectedTrack(int type) {
      return type == 0
              ? this.videoTrack
              : (2 == type
                      ? this.textTrack
                      : (1 == type ? this.audioTrack : 0));
   }

   public final long getCurrentPosition() {
      return this.player.getCurrentPosition();
   }

   public final long getDuration() {
      // An unknown duration (TIME_UNSET) is reported as 0.
      return this.player.getDuration() == C.TIME_UNSET ? 0L : this.player.getDuration();
   }

   public final PlaybackCallback getCallback() {
      return this.callback;
   }

   public final void freeze() {
      this.frozen = true;
   }

   public final void unfreeze() {
      this.frozen = false;
   }

   public final boolean isFrozen() {
      return this.frozen;
   }

   public final void refreshSurface() {
      // Hands the stored surface to the player again without changing ownership.
      this.player.setVideoSurface(this.surface);
   }

   public final void release() {
      if (this.surface != null) {
         this.surface.release();
         // Nulling the field keeps a later setSurface from releasing this surface a second time.
         this.surface = null;
      }

      this.player.release();
   }

   /**
    * Marker type with no members; sendMessage expects the passed object to also be a Host.
    */
   public interface Token {
   }
}
