/*
 * Routes each advertising event to its listeners by casting the result and every listener to the
 * types that event uses, then calling the matching method. The Handler is only passed up to
 * EventDispatcher; this class supplies dispatchEvent and makes no threading decisions itself. The
 * switch runs on the ordinal, so reordering or inserting AdvertisingEvent constants would send
 * results to the wrong listener type and fail at the casts.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.result.AdScheduleResult;
import app.result.BaseResult;
import app.result.ConfigDetailsResult;
import app.result.DetailedConfigResult;
import app.result.BeforeCompleteResult;
import app.result.BeforePlayResult;
import app.result.IdResult;
import app.result.IndexedResult;
import app.result.AdBreakStartResult;
import app.result.IndexedTextResult;
import app.result.NameResult;
import app.result.NamedEntriesResult;
import app.result.NamedListResult;
import app.result.NamedTextResult;
import app.result.PairIntResult;
import app.result.RangeDetailResult;
import app.result.RangeTextResult;
import app.result.StringPairResult;
import app.result.TextIntResult;
import app.result.TextPairResult;
import app.result.TwoTextResult;

import listeners.AdBreakIgnoredListener;
import listeners.AdClickListener;
import listeners.AdCompanionsListener;
import listeners.AdCompleteListener;
import listeners.AdErrorListener;
import listeners.AdImpressionListener;
import listeners.AdMetaListener;
import listeners.AdPauseListener;
import listeners.AdPlayListener;
import listeners.AdRequestListener;
import listeners.AdScheduleListener;
import listeners.AdSkippedListener;
import listeners.AdStartedListener;
import listeners.AdTimeListener;
import listeners.AdViewableImpressionListener;
import listeners.AdWarningListener;
import listeners.BeforeCompleteListener;
import listeners.BeforePlayListener;
import listeners.AdBreakEndListener;
import listeners.AdBreakStartListener;

import player.events.AdvertisingEvent;

/**
 * Delivers AdvertisingEvent results; the content dispatchers that extend FilteredEventDispatcher
 * follow its ad-break events.
 */
public final class AdEventSource extends EventDispatcher
{
    public AdEventSource(Handler handler)
    {
        super(handler);
    }

    /**
     * Package-private, so only code in app.dispatch can invoke it. Each case casts the result once
     * and each listener as it is reached. A wrong result type throws before any listener runs. A
     * wrong listener type throws partway through, and the loop has no guard, so listeners after
     * that one are skipped.
     */
    @Override
    final void dispatchEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        // Cases follow AdvertisingEvent declaration order.
        switch (((AdvertisingEvent) event).ordinal()) {
            case 0:
                AdBreakStartResult adBreakStartResult = (AdBreakStartResult) baseResult;

                // Listeners are called one after another in the set's iteration order, on the
                // calling thread. An empty set makes the case a no-op. A null baseResult passes
                // every cast and reaches the listeners as null, while a null listener throws
                // NullPointerException.
                for (Object listener : listeners) {
                    ((AdBreakStartListener) listener).onAdBreakStart(adBreakStartResult);
                }
                break;
            case 1:
                // Ad break end carries only an IndexedResult, unlike the richer AdBreakStartResult
                // of case 0.
                IndexedResult indexedResult = (IndexedResult) baseResult;

                for (Object listener : listeners) {
                    ((AdBreakEndListener) listener).onAdBreakEnd(indexedResult);
                }
                break;
            case 2:
                PairIntResult pairIntResult = (PairIntResult) baseResult;

                for (Object listener : listeners) {
                    ((AdBreakIgnoredListener) listener).onAdBreakIgnored(pairIntResult);
                }
                break;
            case 3:
                NamedTextResult namedTextResult = (NamedTextResult) baseResult;

                for (Object listener : listeners) {
                    ((AdClickListener) listener).onAdClick(namedTextResult);
                }
                break;
            case 4:
                NamedListResult namedListResult = (NamedListResult) baseResult;

                for (Object listener : listeners) {
                    ((AdCompanionsListener) listener).onAdCompanions(namedListResult);
                }
                break;
            case 5:
                IdResult idResult = (IdResult) baseResult;

                for (Object listener : listeners) {
                    ((AdCompleteListener) listener).onAdComplete(idResult);
                }
                break;
            case 6:
                NameResult nameResult = (NameResult) baseResult;

                for (Object listener : listeners) {
                    ((AdErrorListener) listener).onAdError(nameResult);
                }
                break;
            case 7:
                TextPairResult textPairResult = (TextPairResult) baseResult;

                for (Object listener : listeners) {
                    ((AdWarningListener) listener).onAdWarning(textPairResult);
                }
                break;
            case 8:
                ConfigDetailsResult configDetailsResult = (ConfigDetailsResult) baseResult;

                for (Object listener : listeners) {
                    ((AdImpressionListener) listener).onAdImpression(configDetailsResult);
                }
                break;
            case 9:
                DetailedConfigResult detailedConfigResult = (DetailedConfigResult) baseResult;

                for (Object listener : listeners) {
                    ((AdMetaListener) listener).onAdMeta(detailedConfigResult);
                }
                break;
            case 10:
                TextIntResult textIntResult = (TextIntResult) baseResult;

                for (Object listener : listeners) {
                    ((AdPauseListener) listener).onAdPause(textIntResult);
                }
                break;
            case 11:
                IndexedTextResult indexedTextResult = (IndexedTextResult) baseResult;

                for (Object listener : listeners) {
                    ((AdPlayListener) listener).onAdPlay(indexedTextResult);
                }
                break;
            case 12:
                RangeTextResult rangeTextResult = (RangeTextResult) baseResult;

                for (Object listener : listeners) {
                    ((AdRequestListener) listener).onAdRequest(rangeTextResult);
                }
                break;
            // Ordinal 13 pairs AdScheduleListener with NamedEntriesResult; whoever posts this
            // event must build exactly that type.
            case 13:
                NamedEntriesResult namedEntriesResult = (NamedEntriesResult) baseResult;

                for (Object listener : listeners) {
                    ((AdScheduleListener) listener).onAdSchedule(namedEntriesResult);
                }
                break;
            case 14:
                StringPairResult stringPairResult = (StringPairResult) baseResult;

                for (Object listener : listeners) {
                    ((AdSkippedListener) listener).onAdSkipped(stringPairResult);
                }
                break;
            case 15:
                TwoTextResult twoTextResult = (TwoTextResult) baseResult;

                for (Object listener : listeners) {
                    ((AdStartedListener) listener).onAdStarted(twoTextResult);
                }
                break;
            case 16:
                RangeDetailResult rangeDetailResult = (RangeDetailResult) baseResult;

                for (Object listener : listeners) {
                    ((AdTimeListener) listener).onAdTime(rangeDetailResult);
                }
                break;
            // The before-play and before-complete hooks, ordinals 17 and 18, go through this same
            // dispatcher as the ad events.
            case 17:
                BeforePlayResult beforePlayResult = (BeforePlayResult) baseResult;

                for (Object listener : listeners) {
                    ((BeforePlayListener) listener).onBeforePlay(beforePlayResult);
                }
                break;
            case 18:
                BeforeCompleteResult beforeCompleteResult = (BeforeCompleteResult) baseResult;

                for (Object listener : listeners) {
                    ((BeforeCompleteListener) listener).onBeforeComplete(beforeCompleteResult);
                }
                break;
            // Ordinal 19 pairs AdViewableImpressionListener with AdScheduleResult. As the last
            // case it needs no break, and any ordinal above 19 matches no case, so it is dropped
            // without notice.
            case 19:
                AdScheduleResult adScheduleResult = (AdScheduleResult) baseResult;

                for (Object listener : listeners) {
                    ((AdViewableImpressionListener) listener).onAdViewableImpression(adScheduleResult);
                }
        }
    }
}
