/*
 * Base of the game. One custom View draws the current Scene scaled from a 480×800 drawing area and
 * routes touches to the buttons and the scene. run reposts itself on the main looper every 33 ms
 * to step the scene and request a redraw. Scenes fill one shared button list through addButton;
 * restart empties it, reloads the texts and builds a fresh first scene. The language and the save
 * data persist in the activity's private preferences.
 */
package jp.ne.valrevex.util.andr_applet;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import java.io.IOException;
import java.util.Locale;
import jp.ne.valrevex.util.andr_applet.game.scene.Scene;

/**
 * ゲームの土台 (画面、フレーム処理、ボタン、保存)
 */
public abstract class GameApplet implements Runnable {

	// 描画サイズ (表示は画面に合わせて拡大縮小)
	private static final int DRAW_WIDTH = 480;
	private static final int DRAW_HEIGHT = 800;
	// フレームの間隔 (ms)
	static final int FRAME_MILLIS = 33;

	private final Activity activity;
	private final SharedPreferences preferences;
	private final Handler handler = new Handler(Looper.getMainLooper());
	final SimpleList<GameButton> buttons = new SimpleList<GameButton>();
	final View view;
	private Scene scene;

	public GameApplet(final Activity activity) {
		this.activity = activity;
		Globals.applet = this;
		Globals.soundManager = new SoundManager(activity);
		preferences = activity.getPreferences(Context.MODE_PRIVATE);
		view = new View(activity) {
			@Override
			protected void onDraw(final Canvas canvas) {
				// Drawing works in draw units. For example, a 1080×1920 view gives min(2.25, 2.4)
				// = 2.25, so the area fills 1080×1800 and the rest stays blank.
				canvas.scale(scale(), scale());
				GameGraphics g = new GameGraphics(canvas);
				if (!scene.isFinished()) {
					scene.paint(g);
				}
				// Buttons paint after the scene, so they always sit on top of it.
				for (GameButton button : buttons) {
					if (button.visible) {
						button.paint(g);
					}
				}
			}

			@Override
			public boolean onTouchEvent(final MotionEvent e) {
				double x = e.getX() / scale();
				double y = e.getY() / scale();
				if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
					// Every visible button under the finger is pressed before the scene sees the
					// touch. Pressed flags are cleared only on ACTION_UP.
					for (GameButton button : buttons) {
						if (button.contains(x, y)) {
							button.press();
						}
					}
					if (!scene.isFinished()) {
						scene.onTouch(x, y, e.getPointerId(0));
					}
				} else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
					for (GameButton button : buttons) {
						button.pressed = false;
					}
				}
				return true;
			}
		};
	}

	// 最初の場面
	protected abstract Scene createScene();

	// 画面を出してフレーム処理を始める
	public void start() {
		activity.setContentView(view);
		restart();
		run();
	}

	// 1フレーム
	@Override
	public void run() {
		// A finished scene is neither stepped nor painted, but frames keep coming.
		if (!scene.isFinished()) {
			scene.step();
		}
		view.invalidate();
		handler.postDelayed(this, FRAME_MILLIS);
	}

	// 描画サイズから画面への倍率
	float scale() {
		return Math.min(view.getWidth() / (float)DRAW_WIDTH, view.getHeight() / (float)DRAW_HEIGHT);
	}

	/**
	 * 保存した言語 (なければ端末の言語) のテキストで最初の場面からやり直す
	 */
	public void restart() {
		Globals.getSoundManager().stopAll(true);
		// Old buttons are removed before createScene, so the new scene's buttons survive. Texts
		// load first because scene constructors read the bundles.
		buttons.clear();
		loadTexts(preferences.getString("lang", Locale.getDefault().getLanguage()));
		scene = createScene();
	}

	private void loadTexts(final String lang) {
		try {
			Globals.gameBundle = new TextBundle("game_" + lang);
			Globals.commonBundle = new TextBundle("common_" + lang);
		} catch (IOException e) { // 未対応の言語は英語
			loadTexts("en");
		}
	}

	public void setLanguage(final String lang) {
		// This only stores the choice; the texts change at the next restart.
		preferences.edit().putString("lang", lang).apply();
	}

	public String getSaveData() {
		return preferences.getString("data", "");
	}

	public void setLoadedData(final String data) {
		preferences.edit().putString("data", data).apply();
	}

	// 同じボタンは一度だけ
	public void addButton(final GameButton button) {
		if (!buttons.contains(button)) {
			buttons.add(button);
		}
	}

	public void removeButton(final GameButton button) {
		buttons.remove(button);
	}

	public Activity getActivity() {
		return activity;
	}

	public int getDrawWidth() {
		return DRAW_WIDTH;
	}

	public int getDrawHeight() {
		return DRAW_HEIGHT;
	}

	public String getTranslationUrl() {
		return setting("translation_url");
	}

	public String getGameListUrl() {
		return setting("game_list_url");
	}

	public String getRegisterUserUrl() {
		return setting("register_user_url");
	}

	// res/values/settings.xml の設定
	private String setting(final String name) {
		return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
	}
}
