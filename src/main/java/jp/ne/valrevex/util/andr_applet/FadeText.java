/*
 * Text whose RGB colour moves toward a target by a bounded amount on each update and is drawn in
 * that colour at a fixed spot. fade sets the start colour, the target and the speed, while fadeTo
 * changes only the target.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * 色がだんだん変わる文字
 */
public class FadeText {

	private final GameFont font;
	private final String text;
	private final boolean centered;
	private final int x;
	private final int y;
	final int[] color = new int[3]; // RGB
	private final int[] target = new int[3];
	private final int[] step = new int[3]; // 1フレームの変化量

	public FadeText(final GameFont font, final String text, final boolean centered, final int x, final int y) {
		this.font = font;
		this.text = text;
		this.centered = centered;
		this.x = x;
		this.y = y;
	}

	/**
	 * (r0, g0, b0) から (r1, g1, b1) へ1フレームに (sr, sg, sb) ずつ変える
	 */
	public void fade(final int r0, final int g0, final int b0, final int r1, final int g1, final int b1,
			final int sr, final int sg, final int sb) {
		color[0] = r0;
		color[1] = g0;
		color[2] = b0;
		step[0] = sr;
		step[1] = sg;
		step[2] = sb;
		fadeTo(r1, g1, b1);
	}

	// 今の色から同じ速さで変える
	public void fadeTo(final int r, final int g, final int b) {
		target[0] = r;
		target[1] = g;
		target[2] = b;
	}

	public void update() {
		for (int i = 0; i < 3; i++) {
			// Each channel moves by the remaining gap clamped to ±step, so it lands exactly on the
			// target: from 0 toward 255 with step 40 it goes 40, 80, … 240, then 255 and stays
			// there.
			color[i] += Math.max(-step[i], Math.min(step[i], target[i] - color[i]));
		}
	}

	public void draw(final GameGraphics g) {
		g.setFont(font);
		g.setColor(new RgbColor(color[0], color[1], color[2]));
		if (centered) {
			g.drawStringCenter(text, x, y);
		} else {
			g.drawString(text, x, y);
		}
	}
}
