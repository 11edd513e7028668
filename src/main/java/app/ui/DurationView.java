/*
 * Shows a title, an icon, a progress label and a time badge inflated from duration_container;
 * setTime turns a length into a formatted time, a live badge or a hidden badge.
 */
package app.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.TimeFormatter;

public class DurationView extends RelativeLayout {
    public ImageView iconView;
    public TextView titleView;
    private TextView progressView;
    private TextView timeView;

    public DurationView(Context context) {
        super(context, null, 0);
        RelativeLayout.inflate(context, R.layout.duration_container, this);
        this.titleView = (TextView) findViewById(R.id.title_tv);
        this.progressView = (TextView) findViewById(R.id.progress_tv);
        this.iconView = (ImageView) findViewById(R.id.icon_iv);
        this.timeView = (TextView) findViewById(R.id.time_tv);
        int padding = getResources().getDimensionPixelSize(R.dimen.duration_container_padding);
        setPadding(padding, padding, padding, padding);
    }

    public void setTime(int time) {
        // Zero hides the badge and clears its text. For example, 90 shows TimeFormatter's text on
        // the time background, and -5 shows Live on the live background.
        if (time != 0) {
            // Values of -1 or less mark a live stream
            boolean z = true;
            if (((double) time) > -1.0d) {
                z = false;
            }
            this.timeView.setText(z ? "Live" : TimeFormatter.format((double) time));
            this.timeView.setBackgroundResource(z ? R.drawable.live_badge_background : R.drawable.time_badge_background);
            // 0 is View.VISIBLE; the hide path below uses 8, View.GONE, so a hidden badge takes no
            // space.
            this.timeView.setVisibility(0);
            return;
        }
        this.timeView.setText("");
        this.timeView.setVisibility(8);
    }

    public void setProgressVisible(boolean visible) {
        this.progressView.setVisibility(visible ? 0 : 8);
    }
}
