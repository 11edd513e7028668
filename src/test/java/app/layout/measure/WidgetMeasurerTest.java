/*
 * Checks the measurer pass against a container of widgets, using a fake measurer that records each
 * call as kind@depth:width. Widgets the measurer reports on are measured first; after the layout
 * sizes a match-constraint widget, that widget is measured again at its resolved width. With
 * optimization level 64, fixed and spread widgets are placed directly without the measurer, and a
 * ratio widget gets its width from its fixed height.
 */
package app.layout.measure;

import static org.junit.Assert.assertEquals;

import app.layout.ConstraintWidget;
import app.layout.ConstraintWidgetContainer;
import app.layout.Constraints.Side;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class WidgetMeasurerTest {
    /**
     * 1073741824 is 1 << 30, the value the tests pass as the width and height mode.
     */
    private static final int EXACTLY = 1073741824;

    /** Measures a label of 100x20 and a text of 1000 px that wraps into lines of 20 px. */
    private static final class TextMeasurer implements WidgetMeasurer.Measurer {
        final List<String> calls = new ArrayList<>();
        ConstraintWidget text;

        @Override
        public void measure(ConstraintWidget widget, WidgetMeasurer.MeasureResult result) {
            boolean isText = widget == text;
            calls.add((isText ? "text" : "label") + "@" + result.measureDepth + ":" + result.horizontalDimension);
            if (isText) {
                int width = Math.max(result.horizontalDimension, 1);
                result.measuredWidth = result.horizontalDimension;
                // Height is ceil(1000 / width) lines of 20 px, so width 384 gives 3 lines and 60
                // px; width 0 is raised to 1 so the division cannot fail.
                result.measuredHeight = (1000 + width - 1) / width * 20;
                result.needsRemeasure = false;
            } else {
                // The label reports 100x20 unless a dimension is FIXED, in which case it keeps the
                // size it was given.
                result.measuredWidth = result.horizontalBehavior == ConstraintWidget.FIXED ? result.horizontalDimension : 100;
                result.measuredHeight = result.verticalBehavior == ConstraintWidget.FIXED ? result.verticalDimension : 20;
                result.measuredHasBaseline = true;
                result.measuredBaseline = 15;
            }
        }

        @Override
        public void finishPass() {
            calls.add("done");
        }
    }

    private static ConstraintWidgetContainer container(TextMeasurer measurer, int width, int height) {
        ConstraintWidgetContainer container = new ConstraintWidgetContainer(measurer);
        container.setWidth(width);
        container.setHeight(height);
        return container;
    }

    private static void attach(ConstraintWidget widget, Side side, ConstraintWidget target, Side targetSide, int margin) {
        widget.getAnchor(side).connect(target.getAnchor(targetSide), margin);
    }

    @Test
    public void measuresWidgetsThenRemeasuresTheOneWhoseSizeTheLayoutSet() {
        TextMeasurer measurer = new TextMeasurer();
        ConstraintWidgetContainer container = container(measurer, 400, 300);
        ConstraintWidget label = new ConstraintWidget();
        label.setDimensionBehaviors(ConstraintWidget.WRAP_CONTENT, ConstraintWidget.WRAP_CONTENT);
        attach(label, Side.LEFT, container, Side.LEFT, 8);
        attach(label, Side.TOP, container, Side.TOP, 8);
        ConstraintWidget text = new ConstraintWidget();
        measurer.text = text;
        text.setDimensionBehaviors(ConstraintWidget.MATCH_CONSTRAINT, ConstraintWidget.WRAP_CONTENT);
        attach(text, Side.LEFT, container, Side.LEFT, 8);
        attach(text, Side.RIGHT, container, Side.RIGHT, 8);
        attach(text, Side.TOP, label, Side.BOTTOM, 4);
        container.add(label);
        container.add(text);

        new WidgetMeasurer(container).measure(container, 0, EXACTLY, 400, EXACTLY, 300);

        // Both widgets are measured once at depth 0 with width 0, then the pass ends and the text
        // is measured again at 384, which is 400 minus 8 on each side.
        assertEquals(List.of("label@0:0", "text@0:0", "done", "text@1:384", "text@2:384"), measurer.calls);
        assertEquals(1, container.getPass());
        assertEquals(100, label.getWidth());
        assertEquals(15, label.getBaselineDistance());
        assertEquals(8, text.getX());
        // The text's top is 8 (label margin) + 20 (label height) + 4 (margin) = 32.
        assertEquals(32, text.getY());
        assertEquals(384, text.getWidth());
        assertEquals(60, text.getHeight());
    }

    @Test
    public void directMeasuringResolvesFixedAndSpreadWidgetsWithoutTheMeasurer() {
        TextMeasurer measurer = new TextMeasurer();
        ConstraintWidgetContainer container = container(measurer, 0, 0);
        // The max of 500 clamps the 800 width below, while the 400 height fits under its max and
        // is kept.
        container.setMaxSize(500, 500);
        ConstraintWidget panel = new ConstraintWidget();
        panel.setDimensionBehaviors(ConstraintWidget.MATCH_CONSTRAINT, ConstraintWidget.FIXED);
        panel.setHeight(50);
        attach(panel, Side.LEFT, container, Side.LEFT, 10);
        attach(panel, Side.RIGHT, container, Side.RIGHT, 10);
        attach(panel, Side.BOTTOM, container, Side.BOTTOM, 0);
        container.add(panel);

        // Level 64 places the single widget directly, which is why the measurer records no calls.
        new WidgetMeasurer(container).measure(container, 64, EXACTLY, 800, EXACTLY, 400);

        assertEquals(List.of(), measurer.calls);
        assertEquals(500, container.getWidth());
        // 500 minus 10 on each side gives 480, and a bottom-attached height of 50 in a 400
        // container gives y = 350.
        assertEquals(480, panel.getWidth());
        assertEquals(10, panel.getX());
        assertEquals(350, panel.getY());
    }

    @Test
    public void aRatioWidthFollowsTheHeight() {
        TextMeasurer measurer = new TextMeasurer();
        ConstraintWidgetContainer container = container(measurer, 300, 200);
        ConstraintWidget image = new ConstraintWidget();
        image.setDimensionBehaviors(ConstraintWidget.MATCH_CONSTRAINT, ConstraintWidget.FIXED);
        image.horizontalMatchMode = ConstraintWidget.MATCH_RATIO;
        image.dimensionRatio = 2.0f;
        image.setHeight(30);
        attach(image, Side.RIGHT, container, Side.RIGHT, 5);
        container.add(image);

        // Only the right side is attached, so x comes from the right edge and the width.
        new WidgetMeasurer(container).measure(container, 64, EXACTLY, 300, EXACTLY, 200);

        assertEquals(ConstraintWidget.MATCH_RATIO_RESOLVED, image.matchModes[0]);
        // Width is height times ratio, 30 * 2 = 60, and x is 300 - 5 - 60 = 235.
        assertEquals(60, image.getWidth());
        assertEquals(235, image.getX());
    }
}
