package parsers;

import java.util.Locale;

import kinds.TrackKind;

/**
 * Reads a source's media type from its name or its file extension.
 */
public final class TrackParser {

    private TrackParser() {
    }

    /** Returns 0 for an unknown name. */
    public static int parseType(String name) {
        switch (name) {
            case "HLS":
            case "M3U8":
                return TrackKind.HLS;
            case "DASH":
            case "MPD":
                return TrackKind.DASH;
            case "MP4":
            case "M4V":
            case "MOV":
                return TrackKind.MP4;
            case "WEBM":
                return TrackKind.WEBM;
            case "AAC":
            case "M4A":
                return TrackKind.AAC;
            case "MP3":
                return TrackKind.MP3;
            case "OGG":
            case "OGA":
                return TrackKind.OGG;
            default:
                return 0;
        }
    }

    /**
     * The extension of the path, ignoring any query or fragment; 0 when there is none or it is
     * unknown.
     */
    public static int typeFromFile(String file) {
        String path = file.split("[?#]", 2)[0];
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return 0;
        }
        return parseType(path.substring(dot + 1).toUpperCase(Locale.US));
    }
}
