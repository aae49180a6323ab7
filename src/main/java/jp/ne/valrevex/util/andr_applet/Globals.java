/*
 * Static holders shared by the whole app. The applet constructor sets applet and soundManager,
 * loadTexts replaces both bundles, and all stay null until a GameApplet is built. values is a free
 * key map, and SaveLoadDialog puts the downloaded save under loadedData.
 */
package jp.ne.valrevex.util.andr_applet;

import java.util.HashMap;
import java.util.Map;

/**
 * どこからでも使うもの
 */
public class Globals {

	static GameApplet applet;
	static TextBundle gameBundle; // ゲームのテキスト
	static TextBundle commonBundle; // 共通のテキスト
	static SoundManager soundManager;
	private static final Map<String, Object> values = new HashMap<String, Object>();

	public static GameApplet getApplet() {
		return applet;
	}

	public static TextBundle getGameBundle() {
		return gameBundle;
	}

	public static TextBundle getCommonBundle() {
		return commonBundle;
	}

	public static SoundManager getSoundManager() {
		return soundManager;
	}

	public static Object getValue(final String key) {
		return values.get(key);
	}

	public static void setValue(final String key, final Object value) {
		values.put(key, value);
	}
}
