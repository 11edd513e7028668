// Stands in for the OM SDK's user interaction type (renamed, not served).
package ommedia;

public enum OmInteractionType {
    CLICK("click"), INVITATION_ACCEPTED("invitationAccept");

    private final String name;

    OmInteractionType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
