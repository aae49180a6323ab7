/*
 * A grey menu button that carries the mode_endless text, so a lookup by that text finds it while
 * endless mode is locked.
 */
package jp.ne.valrevex.android.game.battle_of_285.menu;

import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.RgbColor;

/**
 * エンドレスモードが遊べない間、その場所に出すボタン (タップで条件を表示)
 */
class ConditionButton extends MenuButton {

	ConditionButton() {
		super(Globals.getGameBundle().getString("mode_endless"));
		setColor(new RgbColor(110, 110, 110)); // 未解放
	}
}
