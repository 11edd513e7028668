package com.jwplayer.modules;

/**
 * Its presence tells the player that the IMA ad module is built in, so the page gets the ad plugins
 * (player.modules.ModuleChecker).
 */
public final class ImaModuleIndicator {
}
