/*
 * Loads the list of app-store channels from an XML file in the app's assets. It keeps the result
 * three ways: a map from channel id to ChannelInfo, a list sorted by ascending priority, and a
 * list of ids in document order. The constructor parses at once, and getInstance keeps the first
 * instance, so later callers get the same data whatever context they pass. loadConfig streams the
 * XML with a pull parser: a channel start tag opens a new ChannelInfo, its child elements fill it
 * through readElementText, the channel end tag files it, and sortByPriority then orders the list.
 */
package com.iflytek.elpmobile.paper.evaluation;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChannelSet {
    private static final String TAG = "ChannelSet";
    private HashMap<String, ChannelInfo> channelMap;
    private List<ChannelInfo> channelList;
    private List<String> channelIds;
    private Context context;
    /**
     * Created on the first getInstance call and kept for the life of the process, together with
     * the context given on that call.
     */
    private static ChannelSet instance;

    public static ChannelSet getInstance(Context context) {
        if (instance == null)
            instance = new ChannelSet(context);
        return instance;
    }

    public ChannelSet(Context context) {
        this.context = context;
        loadConfig(EvaluationConstants.CONFIG_PATH);
    }

    public HashMap<String, ChannelInfo> getChannelMap() {
        return channelMap;
    }

    public void setChannelMap(HashMap<String, ChannelInfo> channelMap) {
        this.channelMap = channelMap;
    }

    public List<String> getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
    }

    public List<ChannelInfo> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<ChannelInfo> channelList) {
        this.channelList = channelList;
    }

    /**
     * Replaces all three collections before parsing, so a second call discards earlier data rather
     * than merging with it. Parse errors, read errors and a NullPointerException are caught and
     * ignored; the NullPointerException arises, for example, from an id tag before any channel
     * tag, while channel is still null. The channels completed before the failure are kept. A
     * support or priority value that is missing or not an integer makes Integer.valueOf throw
     * NumberFormatException, which is not caught here.
     */
    public void loadConfig(String path) {
        channelMap = new HashMap<String, ChannelInfo>();
        channelList = new ArrayList<ChannelInfo>();
        channelIds = new ArrayList<String>();
        ChannelInfo channel = null;
        InputStream is = null;
        int eventType;
        String tagName;
        XmlPullParser parser = Xml.newPullParser();
        try {
            is = context.getAssets().open(path);
            parser.setInput(is, "utf-8");
            eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null on text events; the tag compares below run only on START_TAG and
                // END_TAG events, which always carry a name.
                tagName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tagName.equalsIgnoreCase("channel")) {
                            channel = new ChannelInfo();
                            channel.setTitle(parser.getAttributeValue(null, "title"));
                        } else if (tagName.equalsIgnoreCase("id")) {
                            channel.setChannelId(ChannelSet.readElementText(parser, "id"));
                            // The id joins channelIds as soon as it is read, so an id whose
                            // channel never closes still appears in this list but not in the map.
                            channelIds.add(channel.getChannelId());
                        } else if (tagName.equalsIgnoreCase("package")) {
                            channel.setChannelPackageName(ChannelSet.readElementText(parser, "package"));
                        } else if (tagName.equalsIgnoreCase("name")) {
                            channel.setChannelName(ChannelSet.readElementText(parser, "name"));
                            // Each name element resets the selected index to 0, the first name.
                            channel.setSelectChannel(0);
                        } else if (tagName.equalsIgnoreCase("support")) {
                            channel.setSupport(Integer.valueOf(ChannelSet.readElementText(parser, "support")));
                        } else if (tagName.equalsIgnoreCase("priority")) {
                            channel.setPriority(Integer.valueOf(ChannelSet.readElementText(parser, "priority")));
                        }
                        break;
                    // 遇到</channel>时保存当前渠道
                    case XmlPullParser.END_TAG:
                        if ("channel".equalsIgnoreCase(tagName)) {
                            // A later channel with the same id replaces the earlier one in the map
                            // but both stay in channelList; a channel without an id element is
                            // keyed under null.
                            channelMap.put(channel.getChannelId(), channel);
                            channelList.add(channel);
                        }
                        break;
                }
                eventType = parser.next();
                continue;
            }

        } catch (XmlPullParserException e) {

        } catch (IOException ioe) {

        } catch (NullPointerException nle) {

        }
        // The stream is closed after the try block, whether or not parsing failed.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        // Sorting also runs after a parse failure, on whatever channels were collected.
        sortByPriority();
    }

    /**
     * Orders channelList only, by ascending priority; the map and channelIds keep their own order.
     * Collections.sort is stable, so channels with equal priority stay in document order. For
     * priorities 3 and 1 the difference is 2, so compare returns 1 and the priority-1 channel goes
     * first. Lists of zero or one entry are left alone.
     */
    private void sortByPriority() {
        if (channelList.size() > 1) {
            Collections.sort(channelList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    ChannelInfo i1 = (ChannelInfo) o1;
                    ChannelInfo i2 = (ChannelInfo) o2;
                    return compareByPriority(i1, i2);
                }

                public int compareByPriority(ChannelInfo i1, ChannelInfo i2) {
                    long sub = i1.getPriority() - i2.getPriority();
                    int i = sub > 0 ? 1 : (sub == 0 ? 0 : -1);
                    return i;
                }
            });
        }
    }

    /**
     * Advances from the current start tag to the first text event and returns its text. It returns
     * null if it reaches the end tag named tag with no text in between, as with an empty element.
     * For a priority element holding 5, called at its start tag, one next() lands on the text and
     * "5" comes back. The parser is left on that text event, and the main loop's next() then moves
     * on to the end tag.
     */
    private static String readElementText(XmlPullParser p, String tag) throws XmlPullParserException, IOException {
        while (p.getEventType() != XmlPullParser.TEXT && (p.getName() == null || (!p.getName().equals(tag) || p.getEventType() != XmlPullParser.END_TAG))) {
            p.next();
        }
        if (p.getEventType() == XmlPullParser.TEXT) {
            return p.getText();
        } else {
            return null;
        }
    }

}
