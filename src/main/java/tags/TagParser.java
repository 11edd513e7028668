/*
 * Walks the tag lines once, keeps a running playlist time, and emits results in line order. EXTINF
 * lines only advance the time. Date ranges without a parsable START-DATE are dropped, while cue
 * tags always yield an entry. Bad numbers and dates fail soft, giving zero duration or no date
 * instead of an exception.
 */
package tags;

import app.result.DatedResult;
import app.result.MeasuredResult;

import player.state.ControllerHost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the timed metadata tags of an HLS media playlist. Each tag is placed at the playlist
 * time it appears at (the offset plus the EXTINF durations before it, in seconds):
 * EXT-X-DATERANGE becomes a dated entry (its ID, start, start + DURATION, START-DATE); the cue
 * tags (EXT-X-CUE-OUT, EXT-X-CUE-OUT-CONT, EXT-X-CUE-IN, EXT-X-CUE, EXT-OATCLS-SCTE35,
 * EXT-X-SCTE35) become plain entries named by the whole tag line, ending after their DURATION.
 */
public final class TagParser {
    /**
     * Matches NAME=value pairs, where the value is double-quoted or runs to the next comma. Names
     * may use only upper case letters, digits and dashes.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");
    private static final String[] CUE_TAGS = {"#EXT-X-CUE-OUT", "#EXT-X-CUE-IN", "#EXT-X-CUE", "#EXT-OATCLS-SCTE35", "#EXT-X-SCTE35"};

    public static List parseTags(List tags, ControllerHost player, long offsetSeconds) {
        List results = new ArrayList();
        // Example: with offset 10, "#EXTINF:6.0," moves time to 16, so tags on later lines start
        // at 16.
        double time = offsetSeconds;
        for (Object tagObject : tags) {
            String tag = (String) tagObject;
            if (tag.startsWith("#EXTINF:")) {
                String value = tag.substring(8);
                int comma = value.indexOf(',');
                time += parseDouble(comma >= 0 ? value.substring(0, comma) : value, 0);
            } else if (tag.startsWith("#EXT-X-DATERANGE:")) {
                String attributes = tag.substring(17);
                Date date = parseDate(attribute(attributes, "START-DATE"));
                double duration = parseDouble(attribute(attributes, "DURATION"), 0);
                // A daterange whose START-DATE is missing or unparsable yields nothing; its ID may
                // still be null.
                if (date != null) {
                    results.add(new DatedResult(player, attribute(attributes, "ID"), time, time + duration, date));
                }
            } else if (isCueTag(tag)) {
                double duration = parseDouble(attribute(tag, "DURATION"), 0);
                // Handles the bare form: "#EXT-X-CUE-OUT:30" has no DURATION= pair, so 30 is read
                // after the colon, giving an entry from time to time + 30.
                if (duration == 0 && tag.startsWith("#EXT-X-CUE-OUT:")) {
                    duration = parseDouble(tag.substring(15), 0);
                }
                results.add(new MeasuredResult(player, tag, time, time + duration));
            }
        }
        return results;
    }

    private static boolean isCueTag(String tag) {
        for (String cueTag : CUE_TAGS) {
            // Through the "#EXT-X-CUE" entry, any tag beginning "#EXT-X-CUE-" counts as a cue,
            // which is how "#EXT-X-CUE-OUT-CONT" matches.
            if (tag.equals(cueTag) || tag.startsWith(cueTag + ":") || tag.startsWith(cueTag + "-")) {
                return true;
            }
        }
        return false;
    }

    private static String attribute(String attributes, String name) {
        Matcher matcher = ATTRIBUTE.matcher(attributes);
        while (matcher.find()) {
            if (matcher.group(1).equals(name)) {
                String value = matcher.group(2);
                // Quotes are stripped, so ID="ad1" gives ad1; an unquoted value is returned as is
                // and may be empty.
                return value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    private static double parseDouble(String text, double fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        // The patterns are tried in order, milliseconds first; XXX accepts Z or an offset such as
        // +02:00.
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
