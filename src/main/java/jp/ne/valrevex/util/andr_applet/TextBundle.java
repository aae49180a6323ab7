/*
 * Loads assets/<name>.properties as UTF-8 text. A missing asset throws IOException, which
 * GameApplet uses to fall back to English, and an unknown key gives null.
 */
package jp.ne.valrevex.util.andr_applet;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * テキスト (assetsの name.properties)
 */
public class TextBundle {

	private final Properties texts = new Properties();

	TextBundle(final String name) throws IOException {
		try (Reader in = new InputStreamReader(Globals.getApplet().getActivity().getAssets().open(name + ".properties"), "UTF-8")) {
			texts.load(in);
		}
	}

	public String getString(final String key) {
		return texts.getProperty(key);
	}
}
