/*
 * Wraps a Canvas with one shared Paint, so each call sets the style it needs, and colour and font
 * carry over between calls.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * 描画 (座標は描画サイズ、文字のyはベースライン)
 */
public class GameGraphics {

	private final Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	// canvasがnullなら文字の幅を測るだけ
	GameGraphics(final Canvas canvas) {
		this.canvas = canvas;
	}

	public void setColor(final RgbColor color) {
		paint.setColor(color.argb);
	}

	public void setFont(final GameFont font) {
		paint.setTypeface(Typeface.defaultFromStyle(font.style));
		paint.setTextSize(font.size);
	}

	public int stringWidth(final String str) {
		// Rounds the width down to whole units.
		return (int)paint.measureText(str);
	}

	public void fillRect(final int x, final int y, final int w, final int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	// 枠
	void drawRect(final int x, final int y, final int w, final int h) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawString(final String str, final int x, final int y) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(str, x, y, paint);
	}

	public void drawStringCenter(final String str, final int x, final int y) {
		// Shifts left by half the measured width; for example, text 100 wide at x 240 starts at
		// 190.
		drawString(str, x - stringWidth(str) / 2, y);
	}

	// 縁取りした文字
	public void drawEdgedStringCenter(final String str, final int x, final int y, final RgbColor color, final RgbColor edge) {
		paint.setColor(edge.argb);
		// The 4-wide outline is drawn first so the filled text covers its inner half; the paint
		// ends in the fill colour.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		canvas.drawText(str, x - stringWidth(str) / 2, y, paint);
		setColor(color);
		drawStringCenter(str, x, y);
	}
}
