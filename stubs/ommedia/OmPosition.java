// Stands in for the OM SDK's ad position (renamed, not served).
package ommedia;

public enum OmPosition {
    PREROLL("preroll"), MIDROLL("midroll"), POSTROLL("postroll"), STANDALONE("standalone");

    private final String name;

    OmPosition(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
