package ads.omsdk;

import ommedia.OmPosition;

public final class PositionMapper {

    /**
     * Maps an ad break position (1 pre-roll, 2 mid-roll, 3 post-roll) to the OM SDK ad position.
     * Other values fall back to standalone.
     */
    public static OmPosition toAdPosition(int sdPosition) {
        if (sdPosition == 1) {
            return OmPosition.PREROLL;
        } else if (sdPosition == 2) {
            return OmPosition.MIDROLL;
        } else if (sdPosition == 3) {
            return OmPosition.POSTROLL;
        }
        
        // Zero, negatives and anything above 3 land here, so every int maps to some position.
        return OmPosition.STANDALONE;
    }
}
