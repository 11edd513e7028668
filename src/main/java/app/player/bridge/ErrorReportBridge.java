/*
 * Bridges playback events from the WebView player to the dispatchers, rewriting error results on
 * the way. Every event passes through report before the base class fans it out, whether it arrives
 * through the script interface or through warn, warnWithCode and error. Player errors are swapped
 * for an ErrorResult that carries the exception stored in the shared ErrorRegistry under the same
 * code.
 */
package app.player.bridge;

import app.ads.parse.CommandParser;
import app.dispatch.EventDispatcher;
import app.result.BaseResult;
import app.result.ErrorMessageResult;
import app.result.ErrorResult;
import player.events.PlaybackEvent;
import player.events.PlayerException;

import android.os.Handler;
import android.webkit.WebView;


import java.util.Map;

public final class ErrorReportBridge extends EventBridge {

    /**
     * Shared with whatever records exceptions; report removes each entry it uses, so a stored
     * exception is attached to at most one event.
     */
    public ErrorRegistry errorRegistry;

    public ErrorReportBridge(Handler callbackHandler, Handler handler, WebView webView,
                             String bridgeName, CommandParser actionCreator,
                             EventDispatcher[] eventDispatchers,
                             ErrorRegistry errorRegistry) {
        super(callbackHandler, handler, webView, bridgeName, PlaybackEvent.class, actionCreator, eventDispatchers);
        this.errorRegistry = errorRegistry;
    }

    private void report(PlaybackEvent type, BaseResult result) {
        // Player errors get the exception registered under their code
        if (result instanceof PlayerException) {
            int errorCode = ((PlayerException) result).errorCode;
            Exception e = null;
            // A code of -1 skips the lookup and leaves the exception null.
            if (errorCode != -1) {
                // Take the exception registered under this code
                e = (Exception)((Map)errorRegistry.exceptionsById).remove(Integer.valueOf(errorCode));
            }
            PlayerException event = (PlayerException)result;
            result = new ErrorResult(null, event.getMessage(), e, event.getCode());
        } else if (result instanceof ErrorMessageResult) {
            ErrorMessageResult event = (ErrorMessageResult)result;
            result = new ErrorMessageResult(null, event.getMessage(), event.getCode());
        }
        super.notifyListeners(type, result);
    }

    @Override
    protected final void notifyListeners(Enum type, BaseResult result) {
        report((PlaybackEvent)type, result);
    }

    public final void warn(final String message) {
        BaseResult result = new ErrorMessageResult(null, message);
        report(PlaybackEvent.WARNING, result);
    }

    public final void warnWithCode(final String message, int code) {
        BaseResult result = new ErrorMessageResult(null, message, code);
        report(PlaybackEvent.WARNING, result);
    }

    public final void error(final String message, final Exception exception, int code) {
        ErrorResult result = new ErrorResult(null, message, exception, code);
        report(PlaybackEvent.ERROR, result);
    }
}
