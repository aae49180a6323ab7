/*
 * Style (a Typeface constant) and size in draw units, used as the text size and for button
 * heights.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Typeface;

/**
 * フォント
 */
public class GameFont {

	public static final int BOLD = Typeface.BOLD;

	final int style;
	final int size;

	public GameFont(final int size) {
		this(Typeface.NORMAL, size);
	}

	public GameFont(final int style, final int size) {
		this.style = style;
		this.size = size;
	}
}
