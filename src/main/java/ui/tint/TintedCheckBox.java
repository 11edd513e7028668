/*
 * Check box that themes its button tint: a tint given in the style attributes is applied at
 * construction; otherwise, when the enable flag is set, a default state-based tint is built from
 * theme colors the first time the view is attached.
 */
package ui.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.dallalor.source.R;

import styling.StyledAttributesReader;

import overlay.AdUtils;

import resources.TintColorResolver;

import app.theme.ThemeOverlayUtils;

import ui.styles.StyleableAttrs;

public class TintedCheckBox extends AppCompatCheckBox {
    /**
     * Matched in order, first fit wins: enabled checked, enabled unchecked, disabled checked,
     * disabled unchecked; a negative id means the state is off.
     */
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
        super(ThemeOverlayUtils.wrapWithOverlay(context, attrs, R.attr.checkboxStyle, 2131952460), attrs, R.attr.checkboxStyle);
        Context wrapped = this.getContext();
        TypedArray attributes = StyledAttributesReader.obtainStyledAttributes(wrapped, attrs, StyleableAttrs.styleable_MaterialCheckBox, R.attr.checkboxStyle, 2131952460);
        // Attribute 0 is an explicit button tint; once it is set, onAttachedToWindow sees a
        // non-null tint and keeps it.
        if (attributes.hasValue(0)) {
            ColorStateList stateList = TintColorResolver.getColorStateList(wrapped, attributes, 0);
            CompoundButtonCompat.setButtonTintList(this, stateList);
        }

        this.tintEnabled = attributes.getBoolean(1, false);
        // The TypedArray must be recycled after its last read.
        attributes.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The default is skipped when getButtonTintList(this) is non-null, so a tint set earlier is not
        // overwritten.
        if (this.tintEnabled && CompoundButtonCompat.getButtonTintList(this) == null) {
            this.tintEnabled = true;
            // Built once and cached, so later attaches reuse the same list.
            if (this.tintList == null) {
                int activatedColor = AdUtils.resolveColor(this, R.attr.colorControlActivated);
                int onSurfaceColor = AdUtils.resolveColor(this, R.attr.colorOnSurface);
                int surfaceColor = AdUtils.resolveColor(this, R.attr.colorSurface);
                // One color per state set, in the same order: enabled checked gets
                // colorControlActivated at 1.0 over surface, enabled unchecked gets onSurface at
                // 0.54, and both disabled sets get onSurface at 0.38.
                int[] colors = new int[]{
                    AdUtils.blendWithAlpha(surfaceColor, activatedColor, 1.0F),
                    AdUtils.blendWithAlpha(surfaceColor, onSurfaceColor, 0.54F),
                    AdUtils.blendWithAlpha(surfaceColor, onSurfaceColor, 0.38F),
                    AdUtils.blendWithAlpha(surfaceColor, onSurfaceColor, 0.38F)
                };
                this.tintList = new ColorStateList(stateTints, colors);
            }

            CompoundButtonCompat.setButtonTintList(this, this.tintList);
        }

    }
}
