/*
 * Holds constant integer arrays of attribute identifiers, several of them empty and one built from
 * named R.attr constants. Beside them sit two static float helpers, one for distance and one for
 * linear interpolation, which share no state with the arrays or with instances.
 */
package ui.styles;

import android.content.Context;
import android.os.Bundle;

import com.dallalor.source.R;

public class StyleableAttrs {
    public static final int styleable_Attrs260_261[] = {2130969184, 2130969185};
    public static final int styleable_Empty1[] = {};
    public static final int styleable_Empty2[] = {};
    public static final int styleable_Empty3[] = {};
    public static final int styleable_AttrsAA_36E[] = {2130968746, 2130968765, 2130968766, 2130968767, 2130969421, 2130969452, 2130969454};
    public static final int styleable_Attrs1EF_1F2[] = {2130969071, 2130969073, 2130969074};
    public static final int styleable_AttrsD1_D4[] = {2130968785, 2130968788};
    public static final int styleable_AttrsD2_34E[] = {2130968786, 2130969233, 2130969422};
    public static final int styleable_Attrs62_63[] = {2130968674, 2130968675};
    public static final int styleable_Attrs62[] = {2130968674};
    public static final int styleable_Attrs20A_267[] = {2130969098, 2130969191};
    public static final int styleable_Android109_200_1BB[] = {16843017, 16843264, 2130969019};
    public static final int styleable_Android220[] = {16843296};
    public static final int styleable_Empty4[] = {};
    public static final int styleable_AttrsA9_36E[] = {2130968745, 2130969421, 2130969454};
    public static final int styleable_Empty5[] = {};
    public static final int styleable_Empty6[] = {};
    public static final int styleable_Attrs8F_43C[] = {2130968719, 2130969660};
    /**
     * This is the only array built from named R.attr constants instead of literal values.
     */
    public static final int styleable_MaterialCheckBox[] = {R.attr.buttonTint, R.attr.useThemeColors};
    public static final int styleable_Attrs350_353[] = {2130969424, 2130969427};
    public static final int styleable_Android4B6_57F_266[] = {16843958, 16844159, 2130969190};
    public static final int styleable_Android34_57F_266[] = {16842804, 16844159, 2130969190};
    public static final int styleable_Attrs2CF_40E[] = {2130969295, 2130969496, 2130969614};
    public static final int styleable_Attrs291[] = {2130969233};
    public static final int styleable_Attrs69[] = {2130968681};
    public static final int styleable_Attrs116_120[] = {2130968854, 2130968855, 2130968856, 2130968857, 2130968858, 2130968860, 2130968861,
            2130968862, 2130968863, 2130968864};
    public static final int styleable_Empty7[] = {};
    public static final int styleable_Empty8[] = {};
    public static final int styleable_Empty9[] = {};
    public static final int styleable_Attrs3EC[] = {2130969580};
    public static final int styleable_Empty10[] = {};
    public static final int styleable_Android34_172_173[] = {16842804, 2130968946, 2130968947};

    public static float distance(float x1, float y1, float x2, float y2) {
        // Computes the Euclidean distance with hypot, which avoids overflow in the squared terms;
        // for example, (0,0) to (3,4) gives 5.
        return (float)Math.hypot(x2 - x1, y2 - y1);
    }

    public static float lerp(float start, float end, float pct) {
        // pct 0 returns start and pct 1 returns end; for example, start 10, end 20 and pct 0.25
        // give 5 + 7.5 = 12.5. Values outside 0 to 1 extrapolate beyond the two ends.
        return pct * end + (1.0F - pct) * start;
    }

    public StyleableAttrs(Context context, String prefKey, Bundle colorKey, Bundle tintKey, boolean enabled, int keyCode, int width, String height, String gravity) {
    }
}
