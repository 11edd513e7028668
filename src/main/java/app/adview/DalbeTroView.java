/*
 * Overlay for ad playback that inflates its layout, finds its buttons, countdown, progress bar and
 * background, and passes user clicks on to a DalbeTroListener while keeping button activation and
 * visibility in step. The host calls setListener before bindListeners or setControlsVisible,
 * because the click handlers and the picture-in-picture check both read the listener. Activation
 * of the pause/resume button tracks whether the ad is playing (setAdPlaying), and activation of
 * the fullscreen toggle tracks fullscreen (setFullscreenState). clearListeners removes most
 * handlers again. countdownText holds a format string with one integer placeholder, which this
 * class never formats itself.
 */
package app.adview;

import dalbetro.DalbeTroListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.longtailvideo.jwplayer.vast.ui.VastSkipButton;

public final class DalbeTroView extends FrameLayout {
    /**
     * Must be set through setListener before any click handler or setControlsVisible runs, because
     * each of them dereferences it.
     */
    private DalbeTroListener listener;
    private ImageView pauseResumeButton;
    private ImageView fullscreenToggle;
    private ImageView exitFullscreenButton;

    public TextView countdownView;
    public VastSkipButton skipButton;
    public ImageView pipButton;
    public TextView learnMoreView;
    public FrameLayout backgroundFrame;
    public ProgressBar progressBar;

    public String adLabel;
    public String countdownText;
    /**
     * Activation state of the pause/resume button as read at the last click; true means that click
     * paused the ad.
     */
    private boolean toggled;
    /**
     * setControlsVisible shows the skip button only when this is above zero, so the default 0
     * keeps it hidden.
     */
    public int skipOffset = 0;
    /**
     * Decides whether the pause/resume button stays visible after a click resumes the ad.
     */
    public boolean showPauseResumeButton;

    public DalbeTroView(Context context) {
        super(context, null, 0);
        // The layout and view ids are resource constants, and each findViewById below returns null
        // if its id is not in that layout.
        inflate(getContext(), 2131558583, this);
        backgroundFrame = findViewById(2131362493);
        pauseResumeButton = findViewById(2131362492);
        fullscreenToggle = findViewById(2131362490);
        exitFullscreenButton = findViewById(2131362489);
        countdownView = findViewById(2131362486);
        skipButton = findViewById(2131362495);
        learnMoreView = findViewById(2131362487);
        progressBar = findViewById(2131362494);
        pipButton = findViewById(2131362491);
        // An empty argument loads the default countdown string, so countdownText is non-null from
        // construction on.
        setCountdownText("");
    }

    public static void onPauseResumeClick(DalbeTroView dalbeTroView, View view) {
        // An activated button means the ad is playing, since setAdPlaying(true) activates it. A
        // click on an activated button therefore pauses the ad and makes the button inactive, and
        // any other click resumes it.
        dalbeTroView.toggled = dalbeTroView.pauseResumeButton.isActivated();
        dalbeTroView.pauseResumeButton.setActivated(!dalbeTroView.toggled);
        if (dalbeTroView.toggled) {
            dalbeTroView.listener.pauseAd();
            return;
        }
        dalbeTroView.listener.resumeAd();
        // Resume path only: visibility 0 shows the button and 8 hides it, as showPauseResumeButton
        // decides, and the background gets a different color from the one showControls sets.
        dalbeTroView.pauseResumeButton.setVisibility(dalbeTroView.showPauseResumeButton ? 0 : 8);
        dalbeTroView.backgroundFrame.setBackgroundColor(dalbeTroView.getResources().getColor(2131099814));
    }

    public static void onSkipClick(DalbeTroView dalbeTroView, View view) {
        dalbeTroView.listener.skipAd();
    }

    public static void onLearnMoreClick(DalbeTroView dalbeTroView, View view) {
        // Controls are revealed before the click-through opens.
        dalbeTroView.showControls();
        dalbeTroView.listener.openClickThrough();
    }

    public static void onBackgroundClick(DalbeTroView dalbeTroView, View view) {
        dalbeTroView.showControls();
    }

    public static void onFullscreenToggleClick(DalbeTroView dalbeTroView, View view) {
        dalbeTroView.listener.toggleFullscreen();
        // XOR with true negates the current activation. The listener is told first, then the
        // toggle flips, and the exit button is shown only while the toggle is activated.
        boolean isActivated = true ^ dalbeTroView.fullscreenToggle.isActivated();
        dalbeTroView.fullscreenToggle.setActivated(isActivated);
        dalbeTroView.exitFullscreenButton.setVisibility(isActivated ? 0 : 8);
    }

    private void showControls() {
        this.pauseResumeButton.setVisibility(0);
        this.backgroundFrame.setVisibility(0);
        this.backgroundFrame.setBackgroundColor(getResources().getColor(2131099785));
    }

    public final void bindListeners() {
        View.OnClickListener pauseResumeClickHandler = v -> onPauseResumeClick(this, v);
        pauseResumeButton.setOnClickListener(pauseResumeClickHandler);

        // fullscreenToggle and exitFullscreenButton share one handler instance.
        View.OnClickListener fullscreenClickHandler = v -> onFullscreenToggleClick(this, v);
        fullscreenToggle.setOnClickListener(fullscreenClickHandler);
        exitFullscreenButton.setOnClickListener(fullscreenClickHandler);
        skipButton.setOnClickListener(v -> onSkipClick(this, v));
        backgroundFrame.setOnClickListener(v -> onBackgroundClick(this, v));
        learnMoreView.setOnClickListener(v -> onLearnMoreClick(this, v));
    }

    public final void setControlsVisible(boolean visible) {
        pauseResumeButton.setVisibility(visible ? 0 : 8);
        fullscreenToggle.setVisibility(visible ? 0 : 8);
        countdownView.setVisibility(visible ? 0 : 8);
        // Skip needs both visible and a positive skipOffset; for example, skipOffset 0 keeps it
        // hidden even when visible is true.
        skipButton.setVisibility((visible && this.skipOffset > 0) ? 0 : 8);
        progressBar.setVisibility(visible ? 0 : 8);
        // supportsPip is asked on every call, so the listener must already be set.
        pipButton.setVisibility((visible && this.listener.supportsPip()) ? 0 : 8);
    }

    /**
     * Detaches most click handlers, clears the pause/resume activation and hides skip. learnMoreView and
     * pipButton keep their handlers.
     */
    public final void clearListeners() {
        // Resetting to inactive means the next click after rebinding takes the resume path, not
        // the pause path.
        pauseResumeButton.setActivated(false);
        backgroundFrame.setOnClickListener(null);
        pauseResumeButton.setOnClickListener(null);
        fullscreenToggle.setOnClickListener(null);
        exitFullscreenButton.setOnClickListener(null);
        skipButton.setOnClickListener(null);
        skipButton.setVisibility(8);
    }

    public final void setCountdownText(String str) {
        if (TextUtils.isEmpty(str)) {
            countdownText = getContext().getString(2131886233);
        } else {
            // Replaces a whole-word xx in any case, or %d, with the positional placeholder %1$d;
            // for example, "Ends in XX s" becomes "Ends in %1$d s". A word such as xxl is left
            // alone because of the word boundaries.
            countdownText = str.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d");
        }
    }

    public final void setFullscreenState(boolean z) {
        // Syncs the state without notifying the listener, unlike the fullscreen click handler.
        fullscreenToggle.setActivated(z);
        exitFullscreenButton.setVisibility(z ? 0 : 8);
    }

    public final void setListener(DalbeTroListener dalbeTroListener) {
        this.listener = dalbeTroListener;
        pipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reads the field at click time, so a later setListener call redirects pip clicks
                // without rebinding.
                DalbeTroView.this.listener.togglePip();
            }
        });
        pipButton.setVisibility(this.listener.supportsPip() ? 0 : 8);
    }

    public final void setAdPlaying(boolean z) {
        // true activates the button, which onPauseResumeClick treats as playing.
        pauseResumeButton.setActivated(z);
    }
}
