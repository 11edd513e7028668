package segments;

/**
 * A node of a segmented list; a slot holds either a node or the closed sentinel.
 */
public class SegmentNode {
}
