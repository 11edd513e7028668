/*
 * A SAX handler that turns an RSS-style document into PlaylistItem objects. startElement opens a
 * builder at each item tag and reads attribute fields (file, caption tracks, image). characters
 * gathers element text, and endElement assigns text fields and adds the built item to items when
 * the item closes.
 */
package app.related;

import app.captions.CaptionTrack;
import app.playlist.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class RssFeedHandler extends DefaultHandler {

    /**
     * Created at the first start tag and read by RelatedLoader after parsing.
     */
    List items = null;
    private List tracks = null;
    private boolean collecting = false;
    private PlaylistItem.PlaylistItemBuilder currentItem;
    /**
     * Reset at every start tag and appended to only until the next end tag, so for
     * <title>A<b>x</b>B</title> the title becomes "x".
     */
    private String text = "";

    @Override
    public final void characters(char[] chars, int start, int length) {
        if (this.collecting) {
            // SAX may split one text node across several calls, so the pieces are joined.
            this.text += new String(chars, start, length);
        }
    }

    @Override
    public final void endElement(String uri, String sLocalName, String sQualifiedName) {
        this.collecting = false;
        if (currentItem == null) {
            return;
        }
        if (sLocalName.equalsIgnoreCase("title")) {
            currentItem.setTitle(this.text);
            return;
        }
        if (sLocalName.equalsIgnoreCase("description")) {
            currentItem.setDescription(this.text);
            return;
        }
        if (sLocalName.equalsIgnoreCase("image")) {
            currentItem.setImage(this.text);
            return;
        }
        if (sLocalName.equalsIgnoreCase("guid")) {
            currentItem.setMediaId(this.text);
            return;
        }
        // Closing an item attaches the tracks gathered since its start tag and appends the built
        // item.
        if (sLocalName.equalsIgnoreCase("item")) {
            List list = this.tracks;
            if (list != null) {
                currentItem.setTracks(list);
            }
            this.items.add(currentItem.build());
        }
    }

    @Override
    public final void startElement(String uri, String sLocalName, String sQualifiedName, Attributes attributes) {
        this.collecting = true;
        this.text = "";
        if (this.items == null) {
            this.items = new ArrayList();
        }
        // item is matched on the qualified name, while the other tags are matched on the local
        // name.
        if (sQualifiedName.equalsIgnoreCase("item")) {
            this.currentItem = new PlaylistItem.PlaylistItemBuilder();
            // Each item starts with its own empty track list.
            this.tracks = new ArrayList();
            return;
        }
        // As in endElement, elements before the first item (the channel's own) are not recorded.
        if (currentItem == null) {
            return;
        }
        // Both source and content set the file, so the later of the two wins.
        if (sLocalName.equalsIgnoreCase("source")) {
            currentItem.setFile(attributes.getValue("file"));
            return;
        }
        if (sLocalName.equalsIgnoreCase("track")) {
            CaptionTrack.Builder builder = new CaptionTrack.Builder();
            // The track's id comes from its file attribute.
            builder.setId(attributes.getValue("file"));
            CaptionTrack track = builder.build();
            List list = this.tracks;
            if (list != null) {
                list.add(track);
                return;
            }
            return;
        }
        if (sLocalName.equalsIgnoreCase("content")) {
            currentItem.setFile(attributes.getValue("url"));
        } else if (sLocalName.equalsIgnoreCase("thumbnail")) {
            currentItem.setImage(attributes.getValue("url"));
        }
    }
}
