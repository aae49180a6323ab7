/*
 * Title-scene game applet: every restart builds a fresh TitleScene, and it holds the chosen game
 * mode and reads the endless unlock from the saved text.
 */
package jp.ne.valrevex.android.game.battle_of_285;

import android.app.Activity;
import java.util.Arrays;
import jp.ne.valrevex.android.game.battle_of_285.menu.TitleScene;
import jp.ne.valrevex.util.andr_applet.GameApplet;
import jp.ne.valrevex.util.andr_applet.game.scene.Scene;

/**
 * このゲームのアプレット
 */
public class BattleOf285 extends GameApplet {

	// ゲームモード (0: 通常, 1: エンドレス)
	private int mode;

	public BattleOf285(final Activity activity) {
		super(activity);
	}

	@Override
	protected Scene createScene() {
		return new TitleScene();
	}

	public void setMode(final int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	// エンドレスモードが遊べるか (セーブデータに endless=true の行があるか)
	public boolean isEndlessAvailable() {
		// A whole line must equal endless=true. Empty save data splits into one empty line, so the
		// result is false.
		return Arrays.asList(getSaveData().split("\n")).contains("endless=true");
	}
}
