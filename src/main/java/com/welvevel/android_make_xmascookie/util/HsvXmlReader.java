/*
 * Reads every hsv start tag of an asset XML file, in document order, into a list of four floats:
 * h, s, v, base. A file without hsv tags gives an empty list.
 */
package com.welvevel.android_make_xmascookie.util;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** Reads the frosting colours: one {h, s, v, base} per &lt;hsv&gt; element of an asset file. */
public class HsvXmlReader {
	public static ArrayList<float[]> getHsvFromXml(Context context, String assetPath) {
		ArrayList<float[]> hsvs = new ArrayList<float[]>();
		try (InputStream in = context.getAssets().open(assetPath)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
				if (ev == XmlPullParser.START_TAG && "hsv".equals(parser.getName())) {
					// A missing attribute reaches Float.parseFloat as null and throws
					// NullPointerException; a non-numeric one throws NumberFormatException.
					// Neither is caught here.
					hsvs.add(new float[] { attr(parser, "h"), attr(parser, "s"), attr(parser, "v"), attr(parser, "base") });
				}
			}
		} catch (IOException | XmlPullParserException e) {
			// Failures to open or parse the asset surface as an unchecked exception, so callers
			// never see a partial list.
			throw new IllegalStateException("cannot read " + assetPath, e);
		}
		return hsvs;
	}

	private static float attr(XmlPullParser parser, String name) {
		return Float.parseFloat(parser.getAttributeValue(null, name));
	}
}
