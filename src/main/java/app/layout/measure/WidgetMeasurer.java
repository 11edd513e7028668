/*
 * Sizes the children of a constraint-widget container in up to three stages. measure first tries
 * the container's layoutGraph directly when optimization flags 128 or 64 allow it and no child is
 * in a chain or is a Guideline. If that does not resolve both axes, each child is measured through
 * the container's Measurer, the container is laid out, and the widgets with behaviour 3 collected
 * in dependentWidgets are remeasured, with a relayout after each round. measureWidget is the only
 * bridge to the Measurer and reuses one MeasureResult for every call, so calls must not overlap.
 */
package app.layout.measure;

import app.layout.Constraints;
import app.layout.ConstraintWidget;
import app.layout.ConstraintWidgetContainer;
import app.layout.Guideline;
import app.layout.Barrier;
import app.layout.VirtualLayout;
import app.layout.MeasureFlags;
import app.layout.Helper;

import java.util.ArrayList;

/**
 * Widget measurer manages layout, measurement strategy and decides which optimization to run
 */
public class WidgetMeasurer {
    /**
     * Callback that fills a MeasureResult for one widget; finishPass is called once after the
     * first child loop of a fallback measure.
     */
    public interface Measurer {
        void measure(ConstraintWidget constraintWidget, final MeasureResult measureResult);

        void finishPass();
    }

    /**
     * Scratch record passed to the Measurer: the behaviour and dimension fields go in, and the
     * measured fields and needsRemeasure come back.
     */
    public static class MeasureResult {

        public int horizontalBehavior;

        public int horizontalDimension;

        public int measureDepth;

        public int measuredBaseline;

        public boolean measuredHasBaseline;

        public int measuredHeight;

        public int measuredWidth;

        public boolean needsRemeasure;

        public int verticalBehavior;

        public int verticalDimension;
    }

    /**
     * Widgets with behaviour 3 on either axis, rebuilt by collectMatchConstraintWidgets on every
     * fallback measure.
     */
    private final ArrayList dependentWidgets = new ArrayList();
    /**
     * One shared instance, overwritten by each measureWidget call.
     */
    private MeasureResult measureState = new MeasureResult();
    /**
     * Container given at construction. Its minimum size seeds the remeasure bounds, and it is the
     * container that performLayout lays out.
     */
    private ConstraintWidgetContainer container;

    public long measure(ConstraintWidgetContainer constraintWidgetContainer, int optimizationLevel, int widthMode, int widthSize, int heightMode, int heightSize) {
        Constraints.Side bottom = Constraints.Side.BOTTOM;
        Constraints.Side right = Constraints.Side.RIGHT;
        Measurer constraintMeasurer = constraintWidgetContainer.getMeasurer();
        int size = constraintWidgetContainer.children.size();
        int startWidth = constraintWidgetContainer.getWidth();
        int startHeight = constraintWidgetContainer.getHeight();
        // Flag 128 allows direct measurement even without exact modes; flag 64 allows it only when
        // both modes are exact.
        boolean optimizeWrap = MeasureFlags.isEnabled(optimizationLevel, 128);
        boolean canDirectMeasure = optimizeWrap || MeasureFlags.isEnabled(optimizationLevel, 64);
        if (canDirectMeasure) {
            // Any child in a horizontal or vertical chain, or any Guideline, rules out direct
            // measurement for the whole container.
            for (int i = 0; i < size; i++) {
                ConstraintWidget constraintWidget = (ConstraintWidget) constraintWidgetContainer.children.get(i);
                boolean matchWidth = constraintWidget.getHorizontalBehavior() == 3;
                boolean matchHeight = constraintWidget.getVerticalBehavior() == 3;
                boolean hasRatio = matchWidth && matchHeight && constraintWidget.dimensionRatio > 0.0f;
                if (constraintWidget.isInHorizontalChain() && hasRatio || constraintWidget.isInVerticalChain() && hasRatio
                        || constraintWidget instanceof Guideline || constraintWidget.isInHorizontalChain()
                        || constraintWidget.isInVerticalChain()) {
                    canDirectMeasure = false;
                    break;
                }
            }
        }
        // 1073741824 is View.MeasureSpec.EXACTLY
        boolean directMeasure = canDirectMeasure && (widthMode == 1073741824 && heightMode == 1073741824 || optimizeWrap);
        boolean resolved;
        int resolvedAxes;
        if (directMeasure) {
            // Exact sizes are capped at the container maximum, and the graph is invalidated only
            // when the size actually changes. For example, a current width of 500 with widthSize
            // 600 and maximum 400 sets 400 and invalidates.
            int maxWidth = Math.min(constraintWidgetContainer.getMaxWidth(), widthSize);
            int maxHeight = Math.min(constraintWidgetContainer.getMaxHeight(), heightSize);
            if (widthMode == 1073741824 && constraintWidgetContainer.getWidth() != maxWidth) {
                constraintWidgetContainer.setWidth(maxWidth);
                constraintWidgetContainer.layoutGraph.invalidate();
            }
            if (heightMode == 1073741824 && constraintWidgetContainer.getHeight() != maxHeight) {
                constraintWidgetContainer.setHeight(maxHeight);
                constraintWidgetContainer.layoutGraph.invalidate();
            }
            // When both modes are exact, measureBoth solves the graph at once and counts as two
            // resolved axes.
            if (widthMode == 1073741824 && heightMode == 1073741824) {
                resolved = constraintWidgetContainer.layoutGraph.measureBoth(optimizeWrap);
                resolvedAxes = 2;
            }
            else {
                // Otherwise each exact axis is solved on its own and resolvedAxes counts them. For
                // example, an exact width alone gives 1, which still forces the fallback below.
                constraintWidgetContainer.layoutGraph.reset();
                if (widthMode == 1073741824) {
                    resolved = constraintWidgetContainer.layoutGraph.measureAxis(optimizeWrap, 0);
                    resolvedAxes = 1;
                }
                else {
                    resolved = true;
                    resolvedAxes = 0;
                }
                if (heightMode == 1073741824) {
                    resolved = constraintWidgetContainer.layoutGraph.measureAxis(optimizeWrap, 1) & resolved;
                    resolvedAxes++;
                }
            }
            // Measures are applied only on success, with flags saying which axes were exact.
            if (resolved) {
                constraintWidgetContainer.applyMeasures(widthMode == 1073741824, heightMode == 1073741824);
            }
        }
        else {
            resolved = false;
            resolvedAxes = 0;
        }

        // Runs unless both axes were resolved directly, which covers the non-direct case, a failed
        // solve and partial resolution.
        if (!resolved || resolvedAxes != 2) {
            int savedOptimizationLevel = constraintWidgetContainer.getOptimizationLevel();
            if (size > 0) {
                int childCount = constraintWidgetContainer.children.size();
                boolean optimizeDirect = constraintWidgetContainer.optimizeFor(64);
                Measurer childMeasurer = constraintWidgetContainer.getMeasurer();
                for (int i = 0; i < childCount; i++) {
                    ConstraintWidget child = (ConstraintWidget) constraintWidgetContainer.children.get(i);
                    if (!(child instanceof Barrier) && !(child instanceof Helper) && !child.isInVirtualLayout()) {
                        // With flag 64, a child whose horizontal and vertical anchor dimensions
                        // are both already resolved keeps its size and is not measured.
                        if (optimizeDirect) {
                            ConstraintAnchor horizontalAnchor = child.horizontalAnchor;
                            if (horizontalAnchor != null) {
                                ConstraintAnchor verticalAnchor = child.verticalAnchor;
                                if (verticalAnchor != null && horizontalAnchor.dimension.resolved && verticalAnchor.dimension.resolved) {
                                    continue;
                                }
                            }
                        }
                        int horizontalBehavior = child.getDimensionBehavior(0);
                        int verticalBehavior = child.getDimensionBehavior(1);
                        // A child with behaviour 3 on both axes and neither match mode 1 is not
                        // measured in this first loop.
                        boolean skip = horizontalBehavior == 3 && child.horizontalMatchMode != 1 && verticalBehavior == 3 && child.verticalMatchMode != 1;
                        // With flag 1, a non-guideline child is also skipped when only one axis
                        // has behaviour 3 with match mode 0 outside a horizontal chain, or when
                        // either axis has behaviour 3 with a positive ratio.
                        if (!skip && constraintWidgetContainer.optimizeFor(1) && !(child instanceof Guideline)) {
                            if (horizontalBehavior == 3 && child.horizontalMatchMode == 0 && verticalBehavior != 3 && !child.isInHorizontalChain()) {
                                skip = true;
                            }
                            if (verticalBehavior == 3 && child.verticalMatchMode == 0 && horizontalBehavior != 3 && !child.isInHorizontalChain()) {
                                skip = true;
                            }
                            if ((horizontalBehavior == 3 || verticalBehavior == 3) && child.dimensionRatio > 0.0f) {
                                skip = true;
                            }
                        }
                        if (!skip) {
                            measureWidget(childMeasurer, child, 0);
                        }
                    }
                }
                // Called once after every child in this loop, and only when the container has
                // children.
                childMeasurer.finishPass();
            }
            // Rebuilds dependentWidgets before the first layout, so the count used below reflects
            // the current children.
            collectMatchConstraintWidgets(constraintWidgetContainer);
            int dependentCount = this.dependentWidgets.size();
            if (size > 0) {
                // Pass 0 lays out at the width and height captured on entry, before any capping
                // done by direct measurement.
                performLayout(constraintWidgetContainer, 0, startWidth, startHeight);
            }
            if (dependentCount > 0) {
                boolean wrapWidth = constraintWidgetContainer.getHorizontalBehavior() == 2;
                boolean wrapHeight = constraintWidgetContainer.getVerticalBehavior() == 2;
                // The running bounds start at the larger of the current size and the constructor
                // container's minimum, and they only ever grow.
                int maxWidth = Math.max(constraintWidgetContainer.getWidth(), this.container.getMinWidth());
                int maxHeight = Math.max(constraintWidgetContainer.getHeight(), this.container.getMinHeight());
                boolean needsRemeasure = false;
                for (int i = 0; i < dependentCount; i++) {
                    ConstraintWidget widget = (ConstraintWidget) this.dependentWidgets.get(i);
                    if (widget instanceof Guideline) {
                        int previousWidth = widget.getWidth();
                        int previousHeight = widget.getHeight();
                        // Guidelines among the dependents are measured first, at depth 1. Any
                        // change in size, or the Measurer's own flag, sets needsRemeasure for the
                        // rounds below.
                        boolean changed = needsRemeasure | measureWidget(constraintMeasurer, widget, 1);
                        int newWidth = widget.getWidth();
                        int newHeight = widget.getHeight();
                        if (newWidth != previousWidth) {
                            widget.setWidth(newWidth);
                            if (wrapWidth && widget.getRight() > maxWidth) {
                                // With behaviour 2 on the width, a widget whose right edge passes
                                // maxWidth raises it to right plus right margin; for example, max
                                // 300, right 320 and margin 8 give 328.
                                maxWidth = Math.max(maxWidth, widget.getAnchor(right).getMargin() + widget.getRight());
                            }
                            changed = true;
                        }
                        if (newHeight != previousHeight) {
                            widget.setHeight(newHeight);
                            if (wrapHeight && widget.getBottom() > maxHeight) {
                                maxHeight = Math.max(maxHeight, widget.getAnchor(bottom).getMargin() + widget.getBottom());
                            }
                            changed = true;
                        }
                        Guideline guideline = (Guideline) widget;
                        needsRemeasure = changed | false;
                    }
                }
                // Runs at most two remeasure rounds: round 0 at depth 1 and round 1 at depth 2.
                // Each round that changes anything relays out with the next pass number, so a
                // container that keeps changing gets layouts for passes 0, 1 and 2 and then stops.
                int pass = 0;
                while (pass < 2) {
                    for (int i = 0; i < dependentCount; i++) {
                        ConstraintWidget widget = (ConstraintWidget) this.dependentWidgets.get(i);
                        // Left out here are Guidelines (already handled above), Barriers, virtual
                        // layouts, GONE widgets and, under direct measurement, widgets whose
                        // anchor dimensions are both resolved.
                        if ((!(widget instanceof VirtualLayout) || (widget instanceof Guideline)) && !(widget instanceof Barrier) && widget.getVisibility() != ConstraintWidget.GONE
                                && (!directMeasure || !widget.horizontalAnchor.dimension.resolved || !widget.verticalAnchor.dimension.resolved) && !(widget instanceof Guideline)) {
                            int previousWidth = widget.getWidth();
                            int previousHeight = widget.getHeight();
                            int previousBaseline = widget.getBaselineDistance();
                            int depth = 1;
                            if (pass == 1) {
                                depth = 2;
                            }
                            needsRemeasure = measureWidget(constraintMeasurer, widget, depth) | needsRemeasure;
                            int newWidth = widget.getWidth();
                            int newHeight = widget.getHeight();
                            if (newWidth != previousWidth) {
                                widget.setWidth(newWidth);
                                if (wrapWidth && widget.getRight() > maxWidth) {
                                    maxWidth = Math.max(maxWidth, widget.getAnchor(right).getMargin() + widget.getRight());
                                }
                                needsRemeasure = true;
                            }
                            if (newHeight != previousHeight) {
                                widget.setHeight(newHeight);
                                if (wrapHeight && widget.getBottom() > maxHeight) {
                                    maxHeight = Math.max(maxHeight, widget.getAnchor(bottom).getMargin() + widget.getBottom());
                                }
                                needsRemeasure = true;
                            }
                            // A changed baseline counts as a change too, but only for widgets that
                            // have a baseline.
                            if (widget.hasBaseline() && previousBaseline != widget.getBaselineDistance()) {
                                needsRemeasure = true;
                            }
                        }
                    }
                    // When no size, baseline or Measurer-reported change occurred, the rounds end
                    // early without another layout.
                    if (!needsRemeasure) {
                        break;
                    }
                    pass++;
                    performLayout(constraintWidgetContainer, pass, startWidth, startHeight);
                    // Cleared so that the next round reports only its own changes.
                    needsRemeasure = false;
                }
            }
            // Puts back the optimization level that was read before the fallback passes.
            constraintWidgetContainer.setOptimizationLevel(savedOptimizationLevel);
        }
        // The result is always 0; sizes reach callers through the widgets and the container.
        return 0L;
    }

    public void collectMatchConstraintWidgets(ConstraintWidgetContainer constraintWidgetContainer) {
        // Cleared first so that widgets from an earlier measure do not linger.
        this.dependentWidgets.clear();
        int size = constraintWidgetContainer.children.size();
        for (int i = 0; i < size; i++) {
            ConstraintWidget constraintWidget = (ConstraintWidget) constraintWidgetContainer.children.get(i);
            if (constraintWidget.getHorizontalBehavior() == 3 || constraintWidget.getVerticalBehavior() == 3) {
                this.dependentWidgets.add(constraintWidget);
            }
        }
        constraintWidgetContainer.layoutGraph.invalidate();
    }

    public WidgetMeasurer(ConstraintWidgetContainer constraintWidgetContainer) {
        this.container = constraintWidgetContainer;
    }

    /**
     * Fills measureState from the widget, asks the Measurer, writes width, height, baseline flag
     * and baseline distance back onto the widget, and returns whether the Measurer asked for a
     * remeasure.
     */
    private boolean measureWidget(Measurer constraintMeasurer, ConstraintWidget constraintWidget, int depth) {
        this.measureState.horizontalBehavior = constraintWidget.getHorizontalBehavior();
        this.measureState.verticalBehavior = constraintWidget.getVerticalBehavior();
        this.measureState.horizontalDimension = constraintWidget.getWidth();
        this.measureState.verticalDimension = constraintWidget.getHeight();
        MeasureResult constraintMeasureResult = this.measureState;
        // Reset so that a flag left by the previous widget is not returned for this one.
        constraintMeasureResult.needsRemeasure = false;
        constraintMeasureResult.measureDepth = depth;
        boolean matchWidth = constraintMeasureResult.horizontalBehavior == 3;
        boolean matchHeight = constraintMeasureResult.verticalBehavior == 3;
        boolean widthRatio = matchWidth && constraintWidget.dimensionRatio > 0.0f;
        boolean heightRatio = matchHeight && constraintWidget.dimensionRatio > 0.0f;
        // For an axis with behaviour 3, a positive ratio and match mode 4, the Measurer sees
        // behaviour 1 instead; the widget's own behaviour is not changed.
        if (widthRatio && constraintWidget.matchModes[0] == 4) {
            constraintMeasureResult.horizontalBehavior = 1;
        }
        if (heightRatio && constraintWidget.matchModes[1] == 4) {
            constraintMeasureResult.verticalBehavior = 1;
        }
        constraintMeasurer.measure(constraintWidget, constraintMeasureResult);
        constraintWidget.setWidth(this.measureState.measuredWidth);
        constraintWidget.setHeight(this.measureState.measuredHeight);
        constraintWidget.setHasBaseline(this.measureState.measuredHasBaseline);
        constraintWidget.setBaselineDistance(this.measureState.measuredBaseline);
        // Depth goes back to 0 after each call because the result object is shared.
        this.measureState.measureDepth = 0;
        return this.measureState.needsRemeasure;
    }

    private void performLayout(ConstraintWidgetContainer constraintWidgetContainer, int pass, int width, int height) {
        int minWidth = constraintWidgetContainer.getMinWidth();
        int minHeight = constraintWidgetContainer.getMinHeight();
        // The minimums are zeroed while the entry size is set and restored afterwards, so the
        // start size is applied without them in effect.
        constraintWidgetContainer.setMinWidth(0);
        constraintWidgetContainer.setMinHeight(0);
        constraintWidgetContainer.setWidth(width);
        constraintWidgetContainer.setHeight(height);
        constraintWidgetContainer.setMinWidth(minWidth);
        constraintWidgetContainer.setMinHeight(minHeight);
        // The pass number goes to the constructor container, which is the one laid out.
        this.container.setPass(pass);
        this.container.layout();
    }
}
