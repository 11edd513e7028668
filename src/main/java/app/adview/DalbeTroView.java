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
    private DalbeTroListener listener;
    private ImageView muteButton;
    private ImageView playPauseButton;
    private ImageView fullscreenButton;

    public TextView countdownView;
    public VastSkipButton skipButton;
    public ImageView clickThroughButton;
    public TextView learnMoreView;
    public FrameLayout backgroundFrame;
    public ProgressBar progressBar;

    public String adLabel;
    public String countdownText;
    private boolean toggled;
    public int skipOffset = 0;
    public boolean showMuteButton;

    public DalbeTroView(Context context) {
        super(context, null, 0);
        // Inflates the layout before any findViewById, since every view field is null until then.
        inflate(getContext(), 2131558583, this);
        backgroundFrame = findViewById(2131362493);
        muteButton = findViewById(2131362492);
        playPauseButton = findViewById(2131362490);
        fullscreenButton = findViewById(2131362489);
        countdownView = findViewById(2131362486);
        skipButton = findViewById(2131362495);
        learnMoreView = findViewById(2131362487);
        progressBar = findViewById(2131362494);
        clickThroughButton = findViewById(2131362491);
        // An empty string selects the default countdown text resource.
        setCountdownText("");
    }

    /**
     * These static handlers dereference listener, so setListener must run before any click
     * arrives.
     */
    public static void toggleMute(DalbeTroView dalbeTroView, View view) {
        // toggled keeps the state from before the flip. When it was activated, the ad is paused
        // and the remaining steps are skipped.
        dalbeTroView.toggled = dalbeTroView.muteButton.isActivated();
        dalbeTroView.muteButton.setActivated(!dalbeTroView.toggled);
        if (dalbeTroView.toggled) {
            dalbeTroView.listener.pauseAd();
            return;
        }
        dalbeTroView.listener.resumeAd();
        // 0 is View.VISIBLE and 8 is View.GONE here and below.
        dalbeTroView.muteButton.setVisibility(dalbeTroView.showMuteButton ? 0 : 8);
        dalbeTroView.backgroundFrame.setBackgroundColor(dalbeTroView.getResources().getColor(2131099814));
    }

    public static void onResumeClick(DalbeTroView dalbeTroView, View view) {
        dalbeTroView.listener.skipAd();
    }

    public static void onFullscreenClick(DalbeTroView dalbeTroView, View view) {
        dalbeTroView.showControls();
        dalbeTroView.listener.dismissAd();
    }

    public static void onInfoClick(DalbeTroView dalbeTroView, View view) {
        dalbeTroView.showControls();
    }

    public static void onPlayPauseClick(DalbeTroView dalbeTroView, View view) {
        dalbeTroView.listener.toggleFullscreen();
        // XOR with true negates the current activation.
        boolean isActivated = true ^ dalbeTroView.playPauseButton.isActivated();
        dalbeTroView.playPauseButton.setActivated(isActivated);
        dalbeTroView.fullscreenButton.setVisibility(isActivated ? 0 : 8);
    }

    private void showControls() {
        this.muteButton.setVisibility(0);
        this.backgroundFrame.setVisibility(0);
        this.backgroundFrame.setBackgroundColor(getResources().getColor(2131099785));
    }

    public final void bindListeners() {
        View.OnClickListener muteClickHandler = v -> toggleMute(this, v);
        muteButton.setOnClickListener(muteClickHandler);

        // playPauseButton and fullscreenButton share one handler instance.
        View.OnClickListener playPauseClickHandler = v -> onPlayPauseClick(this, v);
        playPauseButton.setOnClickListener(playPauseClickHandler);
        fullscreenButton.setOnClickListener(playPauseClickHandler);
        skipButton.setOnClickListener(v -> onResumeClick(this, v));
        backgroundFrame.setOnClickListener(v -> onInfoClick(this, v));
        learnMoreView.setOnClickListener(v -> onFullscreenClick(this, v));
    }

    public final void setControlsVisible(boolean visible) {
        muteButton.setVisibility(visible ? 0 : 8);
        playPauseButton.setVisibility(visible ? 0 : 8);
        countdownView.setVisibility(visible ? 0 : 8);
        // The skip button appears only when skipOffset is positive.
        skipButton.setVisibility((visible && this.skipOffset > 0) ? 0 : 8);
        progressBar.setVisibility(visible ? 0 : 8);
        // Reads listener, so calling this before setListener throws a NullPointerException.
        clickThroughButton.setVisibility((visible && this.listener.isPlayingAd()) ? 0 : 8);
    }

    /**
     * Detaches most click handlers, clears mute activation and hides skip. learnMoreView and
     * clickThroughButton keep their handlers.
     */
    public final void clearListeners() {
        muteButton.setActivated(false);
        backgroundFrame.setOnClickListener(null);
        muteButton.setOnClickListener(null);
        playPauseButton.setOnClickListener(null);
        fullscreenButton.setOnClickListener(null);
        skipButton.setOnClickListener(null);
        skipButton.setVisibility(8);
    }

    public final void setCountdownText(String str) {
        if (TextUtils.isEmpty(str)) {
            countdownText = getContext().getString(2131886233);
        } else {
            // Turns a whole-word "xx" (any case) or "%d" into a positional placeholder. For
            // example, "Skip in XX" becomes "Skip in %1$d", ready for formatting with one integer.
            countdownText = str.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d");
        }
    }

    public final void setPlaying(boolean z) {
        playPauseButton.setActivated(z);
        fullscreenButton.setVisibility(z ? 0 : 8);
    }

    public final void setListener(DalbeTroListener dalbeTroListener) {
        this.listener = dalbeTroListener;
        // The handler reads the listener field at click time, so a later setListener takes effect
        // without rebinding.
        clickThroughButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DalbeTroView.this.listener.togglePlayback();
            }
        });
        clickThroughButton.setVisibility(this.listener.isPlayingAd() ? 0 : 8);
    }

    public final void setMuted(boolean z) {
        muteButton.setActivated(z);
    }
}
