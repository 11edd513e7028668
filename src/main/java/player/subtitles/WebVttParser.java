/*
 * Turns WebVTT thumbnail text into ThumbnailCue objects. Each cue is a timing line containing
 * "-->" followed by one line naming an image, optionally with a #xywh=left,top,width,height
 * fragment. Relative image names resolve against the directory of the VTT URL. The input is
 * consumed cue by cue, and malformed timing or crop numbers throw.
 */
package player.subtitles;

import app.webplayer.PlayerEnums;

import java.util.List;

public final class WebVttParser {
    
    /**
     * Accepts mm:ss.fff or hh:mm:ss.fff. For example, "01:02:03.5" gives 1*3600 + 2*60 + 3.5 =
     * 3723.5 seconds.
     */
    private static double parseTimestamp(String timestamp) {
        String[] parts = timestamp.split(":");
        int index = 0;
        double result = 0.0;
        if (parts.length == 3) {
            result = 0.0 + (Double.parseDouble(parts[0]) * 3600.0);
            index = 1;
        }
        
        result += (Double.parseDouble(parts[index]) * 60.0) + Double.parseDouble(parts[index + 1]);
        return result;
    }
    
    /**
     * For each "-->", reads the timing line and the single payload line after it, then appends a
     * ThumbnailCue. Stops when no arrow remains.
     */
    static void parseCues(String input, String masterVttUrl, List cues) {
        while (true) {
            int arrowIdx = input.indexOf("-->");
            if (arrowIdx == -1) {
                return;
            }
            
            // The start text runs from the newline before the arrow, or from the input start, up
            // to the arrow; trim drops that newline.
            int lastNewline = input.lastIndexOf('\n', arrowIdx);
            if (lastNewline == -1) {
                lastNewline = 0;
            }
            
            // The timing line must end with a newline, because a -1 here makes the substring below
            // throw.
            int nextNewline = input.indexOf('\n', arrowIdx);
            
            String startStr = input.substring(lastNewline, arrowIdx);
            String endStr = input.substring(arrowIdx + 3, nextNewline);
            
            String trimmedStart = startStr.trim();
            String trimmedEnd = endStr.trim();
            
            double startTime = parseTimestamp(trimmedStart);
            double endTime = parseTimestamp(trimmedEnd);
            
            // The payload is the single line after the timing line, or the rest of the input when
            // no newline follows.
            int contentEnd = input.indexOf('\n', nextNewline + 1);
            if (contentEnd == -1) {
                contentEnd = input.length();
            }
            
            String contentBlock = input.substring(nextNewline, contentEnd).trim();
            int xywhIdx = contentBlock.indexOf("#xywh=");
            
            ThumbnailCue cue;
            if (xywhIdx == -1) {
                // Relative names resolve against the VTT URL's directory, so base/thumbs.vtt and
                // a.jpg give base/a.jpg; an absolute URL is kept as it is.
                String basePath = masterVttUrl.substring(0, masterVttUrl.lastIndexOf('/'));
                String imageUrl = contentBlock.contains("://") ? contentBlock : basePath + "/" + contentBlock;
                cue = new ThumbnailCue(startTime, endTime, null, imageUrl);
            } else {
                CropRect crop = new CropRect();
                int xywhEnd = contentBlock.indexOf('\n', xywhIdx);
                if (xywhEnd == -1) {
                    xywhEnd = contentBlock.length();
                }
                
                // For "sprite.jpg#xywh=160,0,160,90" this gives left 160, top 0, width 160 and
                // height 90. Fewer than four parts, or a part that is not an integer, throws.
                String dimensions = contentBlock.substring(xywhIdx + 6, xywhEnd);
                String[] parts = dimensions.split(",");
                crop.left = Integer.parseInt(parts[0]);
                crop.top = Integer.parseInt(parts[1]);
                crop.width = Integer.parseInt(parts[2]);
                crop.height = Integer.parseInt(parts[3]);
                
                // The image name is the trimmed text before the fragment, e.g. "sprite.jpg".
                String imageName = contentBlock.substring(0, xywhIdx);
                int nameStart = imageName.lastIndexOf('\n');
                imageName = imageName.substring(nameStart + 1, xywhIdx).trim();
                
                String basePath = masterVttUrl.substring(0, masterVttUrl.lastIndexOf('/'));
                String imageUrl = imageName.contains("://") ? imageName : PlayerEnums.concatThree(basePath, "/", imageName);
                cue = new ThumbnailCue(startTime, endTime, crop, imageUrl);
            }
            
            cues.add(cue);
            
            // Consumes input through this payload line so the next pass finds the following arrow.
            input = input.substring(contentEnd);
        }
    }
}
