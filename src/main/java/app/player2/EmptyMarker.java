package app.player2;

public final class EmptyMarker {}
