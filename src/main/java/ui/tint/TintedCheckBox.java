package ui.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.u_2;

import styling.StyledAttributesReader;

import overlay.AdUtils;

import resources.TintColorResolver;

import app.theme.ThemeOverlayUtils;

import ui.styles.StyleableAttrs;

/**
 * The four state sets and the colors array in onAttachedToWindow pair up by position, so
 * reordering one without the other swaps the tints.
 */
public class TintedCheckBox extends u_2 {
    private static final int[][] stateTints = new int[][]{
        new int[]{
            android.R.attr.state_enabled,
            android.R.attr.state_checked
        }, new int[]{
        android.R.attr.state_enabled,
        -android.R.attr.state_checked
    }, new int[]{-android.R.attr.state_enabled,
        android.R.attr.state_checked
    }, new int[]{
        -android.R.attr.state_enabled,
        -android.R.attr.state_checked
    }
    };
    private ColorStateList tintList;
    private boolean tintEnabled;

    public TintedCheckBox(Context context, AttributeSet attrs) {
        // The context is wrapped inside the super call because nothing may run before it. The same
        // attribute and style ids are used again when the attributes are read.
        super(ThemeOverlayUtils.wrapWithOverlay(context, attrs, 2130969378, 2131952460), attrs, 2130969378);
        Context wrapped = this.getContext();
        // Reads from getContext() rather than the raw context so that values from the overlay
        // apply.
        TypedArray attributes = StyledAttributesReader.obtainStyledAttributes(wrapped, attrs, StyleableAttrs.styleableMenuPairAlt, 2130969378, 2131952460);
        // An explicit value at index 0 is applied straight away.
        if (attributes.hasValue(0)) {
            ColorStateList stateList = TintColorResolver.getColorStateList(wrapped, attributes, 0);
            androidx.core.widget.c_2.c(this, stateList);
        }

        // Off unless the XML sets index 1. onAttachedToWindow then builds its default tint.
        this.tintEnabled = attributes.getBoolean(1, false);
        // The array is recycled once both indexes have been read and is not touched afterwards.
        attributes.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The default is skipped when c_2.b(this) is non-null, so a tint set earlier is not
        // overwritten.
        if (this.tintEnabled && androidx.core.widget.c_2.b(this) == null) {
            this.tintEnabled = true;
            // Built once and cached, so reattaching reuses the same list. It picks up later theme
            // changes only through a new instance.
            if (this.tintList == null) {
                int onSurface = AdUtils.resolveColor(this, 2130968807);
                int surface = AdUtils.resolveColor(this, 2130968816);
                int primary = AdUtils.resolveColor(this, 2130968824);
                int[] colors = new int[]{
                    AdUtils.blendWithAlpha(primary, onSurface, 1.0F),
                    AdUtils.blendWithAlpha(primary, surface, 0.54F),
                    AdUtils.blendWithAlpha(primary, surface, 0.38F),
                    AdUtils.blendWithAlpha(primary, surface, 0.38F)
                };
                this.tintList = new ColorStateList(stateTints, colors);
            }

            androidx.core.widget.c_2.c(this, this.tintList);
        }

    }
}
