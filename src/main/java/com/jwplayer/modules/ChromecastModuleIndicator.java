package com.jwplayer.modules;

/**
 * Its presence tells the player that the cast module is built in, so the page gets the casting
 * plugin and the controls get the media router and the cast session manager
 * (player.modules.ModuleChecker).
 */
public final class ChromecastModuleIndicator {
}
