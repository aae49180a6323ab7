/*
 * Immutable colour packed once into Android's ARGB int, which GameGraphics hands to Paint.
 * Components are 0–255, and alpha defaults to 255 (opaque).
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Color;

/**
 * 色
 */
public class RgbColor {

	public static final RgbColor BLACK = new RgbColor(0, 0, 0);
	public static final RgbColor WHITE = new RgbColor(255, 255, 255);
	public static final RgbColor HIGHLIGHT = new RgbColor(255, 210, 60); // 強調
	public static final RgbColor ACCENT = new RgbColor(80, 200, 255); // 選択中

	// ARGB値
	final int argb;

	public RgbColor(final int r, final int g, final int b) {
		this(r, g, b, 255);
	}

	public RgbColor(final int r, final int g, final int b, final int a) {
		argb = Color.argb(a, r, g, b);
	}
}
