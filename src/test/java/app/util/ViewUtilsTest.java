/*
 * Checks that ViewUtils.getDescendantRect maps a view two levels down into the root's coordinates.
 * The mapping takes in the parent's layout offset and scroll, and the leaf's translation and
 * scale.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    @Test
    public void givesTheBoundsOfADescendantInTheAncestorsCoordinates() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        FrameLayout middle = new FrameLayout(root.getContext());
        View leaf = new View(root.getContext());
        root.addView(middle);
        middle.addView(leaf);
        // Layout sets positions directly: middle sits at (100, 50) in root, and leaf at (10, 20)
        // in middle with a size of 50 by 20 px.
        root.layout(0, 0, 500, 500);
        middle.layout(100, 50, 400, 450);
        leaf.layout(10, 20, 60, 40);
        // Scrolling middle by 5 moves its content 5 px left in root's coordinates.
        middle.scrollTo(5, 0);
        leaf.setTranslationX(0.6f);
        leaf.setScaleY(2f);

        Rect out = new Rect();
        ViewUtils.getDescendantRect(root, leaf, out);
        // x: 100 - 5 + 10 + 0.6, rounded; y: doubled about the leaf's centre (20 px tall, so 10 px more each way).
        assertEquals(new Rect(106, 60, 156, 100), out);
    }
}
