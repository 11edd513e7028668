package player.subtitles;

import player.controls.ControlsComponents;

import http.RequestError;
import http.Response;

import bridge.PlayerCallbacks;

import messaging.AsyncCallbacks;

import plugin.HostPlugin;

/**
 * One adapter for several callback interfaces. Each method casts target to its own type, so only
 * the method matching how the object was built may be called.
 */
public final class ForwardingCallback implements Response.ErrorListener, ControlsComponents.ComponentMarker, AsyncCallbacks.ResultCallback, AsyncCallbacks.ResultEmitter {
    public final int kind;
    public final Object target;

    public ForwardingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Target must be a Reply. The emitted value is ignored and null is replied.
     */
    @Override
    public void emit(Object value) {
        ((PlayerCallbacks.EventSender.Reply) target).reply(null);
    }

    /**
     * Only valid when target is a ThumbnailTrack; any other target throws ClassCastException.
     */
    @Override
    public void onError(RequestError error) {
        ((ThumbnailTrack) target).onVttLoadError();
    }

    // kind selects the handler the incoming message is forwarded to
    @Override
    public void dispatch(Object value, AsyncCallbacks.ResultEmitter emitter) {
        switch (kind) {
            case 2:
                HostPlugin.Channel.onMessage((HostPlugin.Channel) target, value, emitter);
                break;
            case 3:
                PlayerCallbacks.PlaybackApi.onPlaybackMessage((PlayerCallbacks.PlaybackApi) target, value, emitter);
                break;
            case 4:
                PlayerCallbacks.ConfigApi.onConfigMessage((PlayerCallbacks.ConfigApi) target, value, emitter);
                break;
            // Any kind other than 2, 3 or 4, including 0, reaches the init handler.
            default:
                PlayerCallbacks.InitCallback.onInitMessage((PlayerCallbacks.InitCallback) target, value, emitter);
                break;
        }
    }
}
