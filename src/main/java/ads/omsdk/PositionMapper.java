package ads.omsdk;

import ommedia.OmPosition;

public final class PositionMapper {

    /**
     * Maps an ad break position (1 pre-roll, 2 mid-roll, 3 post-roll) to the OM SDK ad position.
     * Other values fall back to standalone.
     */
    public static OmPosition toAdPosition(int breakPosition) {
        if (breakPosition == 1) {
            return OmPosition.PREROLL;
        } else if (breakPosition == 2) {
            return OmPosition.MIDROLL;
        } else if (breakPosition == 3) {
            return OmPosition.POSTROLL;
        }
        
        // Zero, negatives and anything above 3 land here, so every int maps to some position.
        return OmPosition.STANDALONE;
    }
}
