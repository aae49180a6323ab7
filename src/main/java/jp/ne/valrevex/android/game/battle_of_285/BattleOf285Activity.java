/*
 * Entry activity: onCreate builds the applet, whose constructor fills Globals, and start then
 * shows its view and begins the frame loop.
 */
package jp.ne.valrevex.android.game.battle_of_285;

import android.app.Activity;
import android.os.Bundle;

/**
 * 起動するアクティビティ
 */
public class BattleOf285Activity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new BattleOf285(this).start();
	}
}
