/*
 * Implements ChaptersCallbacks by fetching the CHAPTERS entry from the owner's controls map on
 * each call. It delegates to that entry's LiveDataProvider methods getOutcomes, getStatus, reset
 * and getDetails.
 */
package player.controls;

import androidx.lifecycle.LiveData;

import app.livedata.LiveDataProvider;
import app.playback.BaseMenuPlugin;
import player.state.UiComponent;

/**
 * buildControls registers a ChaptersViewModel under CHAPTERS. The casts below require it to be both
 * a BaseMenuPlugin and a ChaptersSource.
 */
final class ChaptersBridge implements ControlsComponents.ChaptersCallbacks {
   final ControlsComponents owner;

   ChaptersBridge(ControlsComponents owner) {
      this.owner = owner;
   }

   @Override
   public final LiveData getChapters() {
      ControlsComponents components = this.owner;
      UiComponent component = UiComponent.CHAPTERS;
      BaseMenuPlugin plugin;
      // When no CHAPTERS entry exists, plugin stays null and the call below throws
      // NullPointerException, so every method here needs buildControls to have run first.
      if (components.controls.containsKey(component)) {
         plugin = (BaseMenuPlugin)components.controls.get(component);
      } else {
         plugin = null;
      }

      // getChapters maps to getOutcomes, not to a method of the same name; likewise getChapterList
      // maps to getStatus and getCurrentChapter to getDetails.
      return ((LiveDataProvider)plugin).getOutcomes();
   }

   @Override
   public final LiveData getChapterList() {
      ControlsComponents components = this.owner;
      UiComponent component = UiComponent.CHAPTERS;
      BaseMenuPlugin plugin;
      if (components.controls.containsKey(component)) {
         plugin = (BaseMenuPlugin)components.controls.get(component);
      } else {
         plugin = null;
      }

      return ((LiveDataProvider)plugin).getStatus();
   }

   @Override
   public final void refreshChapters() {
      // The same lookup as the getters; with no CHAPTERS entry, the reset call throws
      // NullPointerException.
      ControlsComponents components = this.owner;
      UiComponent component = UiComponent.CHAPTERS;
      BaseMenuPlugin plugin;
      if (components.controls.containsKey(component)) {
         plugin = (BaseMenuPlugin)components.controls.get(component);
      } else {
         plugin = null;
      }

      ((LiveDataProvider)plugin).reset();
   }

   @Override
   public final LiveData getCurrentChapter() {
      ControlsComponents components = this.owner;
      UiComponent component = UiComponent.CHAPTERS;
      BaseMenuPlugin plugin;
      if (components.controls.containsKey(component)) {
         plugin = (BaseMenuPlugin)components.controls.get(component);
      } else {
         plugin = null;
      }

      return ((LiveDataProvider)plugin).getDetails();
   }
}
