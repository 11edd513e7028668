/*
 * Handles the Volley results for a related-feed request. A JSON response becomes the controller's
 * feedData, and its "playlist" array is mapped to items. An XML response is parsed as RSS by
 * RssFeedHandler, and the mapped items are wrapped under "feed_data". In both cases the items go
 * to updateItems, while failures become coded warnings on the error reporter. Each of the four
 * callbacks ends by stopping the queue it was given, which loadFile creates fresh for every
 * request.
 */
package app.related;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import app.player.bridge.ErrorReportBridge;
import app.serialization.AdBreakParser;
import app.serialization.PlaylistItemMapper;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Loads related-feed XML or JSON files.
 */
public final class RelatedLoader {

    /**
     * Each callback casts this to RelatedFeedController, so the host must be that class.
     */
    private RelatedFeedHost host;
    /**
     * Package-private so RelatedFeedController can raise warnings through it.
     */
    ErrorReportBridge errorReporter;

    public static void applyFeedJson(RelatedLoader relatedLoader, RequestQueue queue, JSONObject response) {
        if (response != null) {
            ((RelatedFeedController) relatedLoader.host).feedData = response;
            PlaylistItemMapper itemParser = AdBreakParser.getPlaylistItemMapper();
            try {
                // A response without a "playlist" array throws JSONException here and is reported
                // as 302611, with no item update.
                List items = itemParser.fromJsonArray(response.getJSONArray("playlist"));
                ((RelatedFeedController) relatedLoader.host).updateItems(items);
            } catch (JSONException e) {
                relatedLoader.errorReporter.warnWithCode("Error code: 302611 Related Feed JSON Parsing Error", 302611);
            }
        }
        // The queue is stopped even when the response is null.
        queue.stop();
    }

    public static void applyFeedXml(RelatedLoader relatedLoader, RequestQueue queue, String response) {
        RssFeedHandler rssFeedHandler;
        try {
            if (response != null && !response.isEmpty()) {
                SAXParserFactory parserFactory = SAXParserFactory.newInstance();
                // Tags are matched by local name (media:content is "content"), which only a
                // namespace-aware parser reports.
                parserFactory.setNamespaceAware(true);
                XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
                // External entities are never fetched from a downloaded feed.
                xmlReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                rssFeedHandler = new RssFeedHandler();
                xmlReader.setContentHandler(rssFeedHandler);
                InputSource inputSource = new InputSource(new StringReader(response));
                inputSource.setEncoding("UTF-8");
                xmlReader.parse(inputSource);
                List list = rssFeedHandler.items;
                PlaylistItemMapper itemParser = AdBreakParser.getPlaylistItemMapper();
                JSONObject feedJson = new JSONObject();
                try {
                    // XML feeds carry no JSON of their own, so feedData becomes the mapped items
                    // under "feed_data"; if this fails, feedData keeps its old value but the items
                    // are still delivered.
                    feedJson.put("feed_data", itemParser.toJsonArray(list));
                    ((RelatedFeedController) relatedLoader.host).feedData = feedJson;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((RelatedFeedController) relatedLoader.host).updateItems(list);
            } else {
                // A null or empty body is reported as an empty playlist, code 302602.
                relatedLoader.errorReporter.warnWithCode("Error code: 302602 Related playlist returned is empty", 302602);
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // Parser setup failures, malformed XML and read errors all map to 302601.
            relatedLoader.errorReporter.warnWithCode("Error code: 302601 Related Feed XML Parsing Error", 302601);
        }
        queue.stop();
    }

    public static void onFeedFailure(RelatedLoader relatedLoader, RequestQueue queue, VolleyError error) {
        relatedLoader.reportNetworkError(error);
        queue.stop();
    }

    public static void onFeedFailureRetry(RelatedLoader relatedLoader, RequestQueue queue, VolleyError error) {
        relatedLoader.reportNetworkError(error);
        queue.stop();
    }

    public RelatedLoader(RelatedFeedHost host, ErrorReportBridge error) {
        this.host = host;
        this.errorReporter = error;
    }

    private void reportNetworkError(VolleyError error) {
        // A RuntimeException cause with "Bad URL" in the message is reported only as 302003,
        // skipping the checks below.
        if (error.getCause() instanceof RuntimeException && error.getMessage() != null && error.getMessage().contains("Bad URL")) {
            this.errorReporter.warnWithCode("Error code: 302003 Related malformed URL", 302003);
            return;
        }
        // Status ranges map to codes: 404 gives 302400, and 503 gives 302599.
        if (error.networkResponse != null && error.networkResponse.statusCode >= 400 && error.networkResponse.statusCode <= 499) {
            this.errorReporter.warnWithCode("Error code: 302400 Related Feed NetworkError", 302400);
        }
        if (error.networkResponse != null && error.networkResponse.statusCode >= 500 && error.networkResponse.statusCode <= 599) {
            this.errorReporter.warnWithCode("Error code: 302599 Related Feed NetworkError", 302599);
        }
        // These checks are independent; an error with no response that is neither the bad-URL case
        // nor a NoConnectionError raises no warning.
        if (error instanceof NoConnectionError) {
            this.errorReporter.warnWithCode("Error code: 302001 Related Feed NetworkError", 302001);
        }
    }
}
