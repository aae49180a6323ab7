/*
 * A menu button with a bold-free 18-point font, 32×16 padding, a visible frame and centered white
 * text, whose label is repainted in the highlight color while pressed and in its own color
 * otherwise.
 */
package jp.ne.valrevex.android.game.battle_of_285.menu;

import jp.ne.valrevex.util.andr_applet.GameButton;
import jp.ne.valrevex.util.andr_applet.GameFont;
import jp.ne.valrevex.util.andr_applet.GameGraphics;
import jp.ne.valrevex.util.andr_applet.RgbColor;

/**
 * メニューのボタン
 */
class MenuButton extends GameButton {

	// コンストラクタ
	MenuButton(final String text) {
		super(text, 0, 0, true, new GameFont(18));
		setPadding(32, 16);
		setFrameVisible(true);
		setColor(RgbColor.WHITE);
		setTextCentered(true);
	}
	
	@Override
	protected void paint(final GameGraphics g) {
		super.paint(g);
		g.setColor(pressed ? RgbColor.HIGHLIGHT : getColor()); 
		drawLabel(g);
	}
}
