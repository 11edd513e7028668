/*
 * Maps a format name or file extension to a SourceType constant, with 0 for anything unrecognized;
 * typeFromFile extracts the extension and passes it to parseType.
 */
package parsers;

import java.util.Locale;

import kinds.SourceType;

/**
 * Reads a source's media type from its name or its file extension.
 */
public final class SourceTypeParser {

    private SourceTypeParser() {
    }

    /** Returns 0 for an unknown name. */
    public static int parseType(String name) {
        // A switch on a String throws NullPointerException for null, and cases match
        // case-sensitively, so names must arrive upper case.
        switch (name) {
            case "HLS":
            case "M3U8":
                return SourceType.HLS;
            case "DASH":
            case "MPD":
                return SourceType.DASH;
            case "MP4":
            case "M4V":
            case "MOV":
                return SourceType.MP4;
            case "WEBM":
                return SourceType.WEBM;
            case "AAC":
            case "M4A":
                return SourceType.AAC;
            case "MP3":
                return SourceType.MP3;
            case "OGG":
            case "OGA":
                return SourceType.OGG;
            default:
                return 0;
        }
    }

    /**
     * The extension of the path, ignoring any query or fragment; 0 when there is none or it is
     * unknown.
     */
    public static int typeFromFile(String file) {
        // Split at the first ? or #, so "a/b.m3u8?x=1" becomes "a/b.m3u8".
        String path = file.split("[?#]", 2)[0];
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a directory, as in "v1.2/file", so there is no
        // extension.
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return 0;
        }
        // Locale.US keeps upper-casing independent of the device language.
        return parseType(path.substring(dot + 1).toUpperCase(Locale.US));
    }
}
