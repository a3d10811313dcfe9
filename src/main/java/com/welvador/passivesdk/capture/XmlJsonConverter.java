package com.welvador.passivesdk.capture;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * Turns an XML document into JSON: an element becomes a key of its parent, a repeated element an
 * array, attributes become keys, and the text of an element without children its value (the text
 * of an element with children or attributes goes under "content").
 */
public final class XmlJsonConverter {

    private XmlJsonConverter() {
    }

    public static JSONObject convertXmlToJson(String xml) throws XmlPullParserException, IOException, JSONException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        JSONObject root = new JSONObject();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                put(root, name, readElement(parser));
            }
            event = parser.next();
        }
        return root;
    }

    /** Reads from a START_TAG to its END_TAG. */
    private static Object readElement(XmlPullParser parser) throws XmlPullParserException, IOException, JSONException {
        JSONObject element = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            element.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        int event = parser.next();
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                put(element, name, readElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
            event = parser.next();
        }
        String value = text.toString().trim();
        if (element.length() == 0) {
            return value;
        }
        if (!value.isEmpty()) {
            element.put("content", value);
        }
        return element;
    }

    private static void put(JSONObject parent, String name, Object value) throws JSONException {
        Object existing = parent.opt(name);
        if (existing == null) {
            parent.put(name, value);
        } else if (existing instanceof JSONArray) {
            ((JSONArray) existing).put(value);
        } else {
            parent.put(name, new JSONArray().put(existing).put(value));
        }
    }
}
