/*
 * Frame layout holding an image close button that is centred and padded from CloseButtonInsets.
 * The constructor picks the icon from the ha.L0 setting and fades the button in when ha.M0 is
 * positive. CloseButtonAnimListener blocks clicks during the fade only when ha.N0 is true. A click
 * on the frame or the button records close reason 2 on the listener, which must be a BaseOverlay,
 * and finishes that overlay's activity.
 */
package overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import ads.client.SettingsProvider;
import ads.client.UtilProvider;

import com.google.android.gms.internal.ads.aa;
import com.google.android.gms.internal.ads.ha;
import com.google.android.gms.internal.ads.tk;
import com.google.android.gms.internal.ads.zk;

import services.ToolsProvider;

public final class CloseButtonView extends FrameLayout implements View.OnClickListener {
    /**
     * May be null, in which case clicks do nothing. Any non-null value is cast to BaseOverlay in
     * onClick.
     */
    private final OverlayCloseListener closeListener;
    private final ImageButton closeButton;

    public CloseButtonView(Context context, CloseButtonInsets closeButtonInsets, OverlayCloseListener closeListener) {
        super(context);
        this.closeListener = closeListener;
        setOnClickListener(this);
        this.closeButton = new ImageButton(context);

        aa styleFlag = ha.L0;
        String stringValue = (String) SettingsProvider.getInstance().getValue(styleFlag);
        // Only a non-empty value other than "default" asks for a custom icon. Only "white" and
        // "black" map to drawables; any other value, missing resources or a missing drawable fall
        // back to the system btn_dialog icon.
        boolean z = (TextUtils.isEmpty(stringValue) || "default".equals(stringValue)) ? false : true;
        if (z) {
            Resources resources = ToolsProvider.resourceProvider().getResources();
            if (resources != null) {
                Drawable drawable;
                try {
                    if ("white".equals(stringValue)) {
                        drawable = resources.getDrawable(2131230806);
                    } else if ("black".equals(stringValue)) {
                        drawable = resources.getDrawable(2131230805);
                    } else {
                        drawable = null;
                    }
                } catch (Resources.NotFoundException e) {
                    zk.b("Close button resource not found, falling back to default.");
                    drawable = null;
                }
                if (drawable == null) {
                    this.closeButton.setImageResource(android.R.drawable.btn_dialog);
                } else {
                    this.closeButton.setImageDrawable(drawable);
                    // A custom drawable is drawn at its own size in the centre, while the system
                    // icon keeps the default scale type.
                    this.closeButton.setScaleType(ImageView.ScaleType.CENTER);
                }
            } else {
                this.closeButton.setImageResource(android.R.drawable.btn_dialog);
            }
        } else {
            this.closeButton.setImageResource(android.R.drawable.btn_dialog);
        }

        this.closeButton.setBackgroundColor(Color.TRANSPARENT);
        this.closeButton.setOnClickListener(this);
        UtilProvider.getInstance();
        // Each inset is passed through tk.o with the display metrics. The top padding is always 0.
        int paddingLeft = tk.o(context.getResources().getDisplayMetrics(), closeButtonInsets.paddingLeft);
        UtilProvider.getInstance();
        int paddingTop = tk.o(context.getResources().getDisplayMetrics(), 0);
        UtilProvider.getInstance();
        int paddingRight = tk.o(context.getResources().getDisplayMetrics(), closeButtonInsets.paddingRight);
        UtilProvider.getInstance();
        this.closeButton.setPadding(paddingLeft, paddingTop, paddingRight, tk.o(context.getResources().getDisplayMetrics(), closeButtonInsets.paddingBottom));
        this.closeButton.setContentDescription("Interstitial close button");
        UtilProvider.getInstance();
        // Width is size + left + right and height is size + bottom, both before tk.o. For example,
        // size 32 with 8 on each side gives 48 by 40. Gravity.CENTER centres the button.
        int width = tk.o(context.getResources().getDisplayMetrics(), closeButtonInsets.size + closeButtonInsets.paddingLeft + closeButtonInsets.paddingRight);
        UtilProvider.getInstance();
        int height = tk.o(context.getResources().getDisplayMetrics(), closeButtonInsets.size + closeButtonInsets.paddingBottom);
        addView(this.closeButton, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        // This value is the fade-in duration. Zero or less means no fade, and the button stays
        // fully opaque.
        long longValue = ((Long) SettingsProvider.getInstance().getValue(ha.M0)).longValue();
        // Fade the button in only when a fade duration is configured
        if (longValue <= 0L) {
            return;
        }
        aa animateFlag = ha.N0;
        // Passing null to setListener leaves the fade without a listener, so the buttons stay
        // clickable while it runs.
        CloseButtonAnimListener animListener = ((Boolean) SettingsProvider.getInstance().getValue(animateFlag)).booleanValue() ? new CloseButtonAnimListener(this) : null;
        // Alpha is set to 0 before animating to 1, so the fade starts from fully transparent.
        this.closeButton.setAlpha(0.0f);
        this.closeButton.animate().alpha(1.0f).setDuration(longValue).setListener(animListener);
    }

    @Override
    public final void onClick(View view) {
        if (this.closeListener != null) {
            BaseOverlay overlay = (BaseOverlay) this.closeListener;
            // Close reason 2 is stored before finish(), so it is already set while the activity
            // finishes.
            overlay.closeReason = 2;
            overlay.activity.finish();
        }
    }

    /**
     * Lets CloseButtonAnimListener reach the private button.
     */
    static ImageButton getCloseButton(CloseButtonView view) {
        return view.closeButton;
    }

    /**
     * Passing true hides the button with GONE. Passing false makes it VISIBLE.
     */
    public final void setCloseVisible(boolean z) {
        if (z) {
            this.closeButton.setVisibility(View.GONE);
            // Stops a running fade only when a fade was configured, using the same ha.M0 check as
            // the constructor.
            if (((Long) SettingsProvider.getInstance().getValue(ha.M0)).longValue() > 0) {
                this.closeButton.animate().cancel();
                this.closeButton.clearAnimation();
            }
            return;
        }
        this.closeButton.setVisibility(View.VISIBLE);
    }
}
