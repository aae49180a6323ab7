/*
 * A rectangular touch target sized from its text. pack derives width and height from the font and
 * padding. GameApplet marks it pressed on touch-down and clears it on touch-up. paint draws only
 * the optional frame and leaves the label to subclasses through drawLabel.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * 画面上のボタン
 */
public class GameButton {

	// 押されているか
	protected boolean pressed;

	final String text;
	int x;
	int y;
	int width;
	int height;
	boolean visible;
	private int paddingX = 8;
	private int paddingY = 4;
	private boolean frameVisible;
	private boolean textCentered;
	private GameFont font;
	private RgbColor color = RgbColor.WHITE;

	public GameButton(final String text, final int x, final int y, final boolean visible, final GameFont font) {
		this.text = text;
		this.x = x;
		this.y = y;
		this.visible = visible;
		setFont(font);
	}

	/**
	 * ボタンの大きさを一番大きいものにそろえる
	 * @param margin さらに加える大きさ
	 * @param buttons ボタン
	 */
	public static void unifySize(final int margin, final GameButton[] buttons) {
		int w = 0;
		int h = 0;
		for (GameButton button : buttons) {
			w = Math.max(w, button.width);
			h = Math.max(h, button.height);
		}
		for (GameButton button : buttons) {
			// For example, widths 116 and 90 with margin 10 both become 126. A later setFont or
			// setPadding repacks and undoes this.
			button.width = w + margin;
			button.height = h + margin;
		}
	}

	// 文字と余白から大きさを決める
	private void pack() {
		GameGraphics g = new GameGraphics(null);
		g.setFont(font);
		// For example, font size 24, text 100 wide and default padding give 116×32.
		width = g.stringWidth(text) + paddingX * 2;
		height = font.size + paddingY * 2;
	}

	public void setFont(final GameFont font) {
		this.font = font;
		pack();
	}

	public void setPadding(final int x, final int y) {
		paddingX = x;
		paddingY = y;
		pack();
	}

	public void setFrameVisible(final boolean frameVisible) {
		this.frameVisible = frameVisible;
	}

	public void setTextCentered(final boolean textCentered) {
		this.textCentered = textCentered;
	}

	public void setColor(final RgbColor color) {
		this.color = color;
	}

	public RgbColor getColor() {
		return color;
	}

	public void setVisible(final boolean visible) {
		this.visible = visible;
	}

	public int getWidth() {
		return width;
	}

	public void setPosition(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	public void setCenterPosition(final int x, final int y) {
		// Uses the current size, so call it after sizing.
		setPosition(x - width / 2, y - height / 2);
	}

	// 見えないボタンには当たらない
	public boolean contains(final double px, final double py) {
		// The right and bottom edges are excluded.
		return visible && x <= px && px < x + width && y <= py && py < y + height;
	}

	// タッチされた
	void press() {
		pressed = true;
	}

	// 枠を描く
	protected void paint(final GameGraphics g) {
		if (frameVisible) {
			g.setColor(color);
			g.drawRect(x, y, width, height);
		}
	}

	// 文字を描く (色は呼び出し側)
	protected void drawLabel(final GameGraphics g) {
		g.setFont(font);
		// Treats 0.7 of the font size as the text height: y 100, height 32 and size 24 give (32 +
		// 16) / 2 = 24, so the baseline is 124.
		int base = y + (height + font.size * 7 / 10) / 2; // 縦は中央
		if (textCentered) {
			g.drawStringCenter(text, x + width / 2, base);
		} else {
			g.drawString(text, x + paddingX, base);
		}
	}
}
