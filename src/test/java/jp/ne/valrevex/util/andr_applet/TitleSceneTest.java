/*
 * Drives the title flow through Play and finds buttons by their translated visible text. It covers
 * the logo, story and menu timing, skipping by tap, the mode and link buttons, the layout,
 * language switching and fallback, and save/load against a local server.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import java.net.URL;
import java.util.Locale;
import java.util.Scanner;
import jp.ne.valrevex.android.game.battle_of_285.BattleOf285;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * タイトル画面 (セーブ・ロードには 8285 番の stubs/SaveServer)
 */
@RunWith(RobolectricTestRunner.class)
public class TitleSceneTest {

	private GameApplet applet;
	private BattleOf285 battle;

	@Before
	public void setUp() {
		Play.start();
		applet = Globals.getApplet();
		battle = (BattleOf285)applet;
	}

	private static void frames(final int n) {
		// n frames of 33 ms each; for example, 150 frames advance 4950 ms.
		Play.run(n * GameApplet.FRAME_MILLIS);
	}

	private static String text(final String key) {
		String text = Globals.getGameBundle().getString(key);
		// Keys missing from the game texts fall back to the common texts.
		return text != null ? text : Globals.getCommonBundle().getString(key);
	}

	// 見えているボタンを文字で探す
	private GameButton button(final String key) {
		for (GameButton button : applet.buttons) {
			// Text is compared in the current language and hidden buttons are skipped, so null
			// means no such button is on screen.
			if (button.visible && button.text.equals(text(key))) {
				return button;
			}
		}
		return null;
	}

	private void tap(final String key) {
		GameButton button = button(key);
		Play.tap(button.x + button.width / 2, button.y + button.height / 2);
		frames(1);
	}

	private void toMenu() {
		// A tap at the top-left corner goes to the scene; tapDuringLogoSkipsToMenu shows that it
		// moves on to the menu.
		Play.tap(10, 10);
		frames(2);
	}

	// 描画座標の y0 から y1 の行に黒でない点があるか
	private boolean lit(final int y0, final int y1) {
		Bitmap shot = Play.shot();
		float scale = applet.scale();
		for (int x = 0; x < shot.getWidth(); x++) {
			for (int y = (int)(y0 * scale); y < y1 * scale; y++) {
				// The alpha is masked off, so only RGB counts. With scale 1.5, rows 370 to 410
				// become pixels 555 to 614.
				if ((shot.getPixel(x, y) & 0xffffff) != 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void launchShowsLogoThenStoryThenMenu() {
		frames(150);
		assertTrue(lit(370, 410)); // Lumen presents
		frames(190);
		// This runs 150 + 190 = 340 frames in, about 11.2 s.
		assertFalse(lit(370, 410)); // フェードアウト済み
		frames(20);
		// Story music is playing by frame 360, and the menu is not up yet.
		assertTrue(Globals.getSoundManager().players.get("story").isPlaying());
		assertNull(button("mode_normal"));
		frames(850);
		// By frame 1210 (about 40 s), the opening music plays and every menu button is shown.
		assertTrue(Globals.getSoundManager().players.get("opening").isPlaying());
		for (String key : new String[] {"mode_normal", "mode_endless", "settings", "translation_link_button", "other_games"}) {
			assertNotNull(key, button(key));
		}
	}

	@Test
	public void tapDuringLogoSkipsToMenu() {
		frames(10);
		toMenu();
		assertNotNull(button("mode_normal"));
	}

	@Test
	public void normalStartsMode0AndRemovesTheButtons() {
		toMenu();
		// Set to 1 first so the assert proves that the normal button writes 0.
		battle.setMode(1);
		tap("mode_normal");
		assertEquals(0, battle.getMode());
		assertTrue(applet.buttons.isEmpty());
	}

	@Test
	public void lockedEndlessShowsTheCondition() {
		toMenu();
		tap("mode_endless"); // 条件のボタン (エンドレスは隠れていて当たらない)
		assertTrue(lit(440, 466));
		assertFalse(applet.buttons.isEmpty());
		Play.tap(10, 10);
		// Checked right after the tap and before any frame, so the touch itself hides the text.
		assertFalse(lit(440, 466));
	}

	private String opened() {
		// Reads the URL of the last VIEW intent the activity started.
		return shadowOf(applet.getActivity()).getNextStartedActivity().getDataString();
	}

	@Test
	public void linkButtonsOpenTheirPages() {
		toMenu();
		tap("translation_link_button");
		assertEquals(applet.getTranslationUrl(), opened());
		tap("other_games");
		assertEquals(applet.getGameListUrl(), opened());
	}

	// 配置は GAP 40 で中央にそろえ、言語の5番目は (w/2, 170)
	@Test
	public void layoutAndSettingsThenBackWithTheSameLanguage() {
		toMenu();
		GameButton settings = button("settings");
		GameButton other = button("other_games");
		assertEquals(40, button("translation_link_button").x - settings.x - settings.width);
		// The left margin equals the right margin within one unit of rounding.
		assertEquals(settings.x, 480 - other.x - other.width, 1);
		tap("settings");
		assertTrue(((SelectButton)button("lang_en")).isSelected());
		assertEquals(240, button("lang_tr").x);
		assertEquals(170, button("lang_tr").y);
		assertNotNull(button("save"));
		tap("back");
		assertNotNull(button("mode_normal"));
	}

	@Test
	public void changedLanguageRestartsInThatLanguage() {
		toMenu();
		tap("settings");
		tap("lang_es");
		assertTrue(((SelectButton)button("lang_es")).isSelected());
		assertFalse(((SelectButton)button("lang_en")).isSelected());
		tap("back");
		// The restart in the new language comes between 60 and 72 frames after back, about 2.0 to
		// 2.4 s.
		frames(60);
		assertEquals("en", text("lang"));
		frames(12);
		assertEquals("es", text("lang"));
		assertNull(button("mode_normal")); // ロゴから
		toMenu();
		tap("settings");
		assertEquals("Ajustes", text("settings"));
		assertTrue(((SelectButton)button("lang_es")).isSelected());
	}

	@Test
	public void startingLanguageIsTheKeptOneElseTheDevicesElseEnglish() {
		Locale device = Locale.getDefault();
		try {
			Locale.setDefault(new Locale("tr"));
			// restart rereads the preference or Locale.getDefault each time, so these calls see
			// the changed default.
			applet.restart();
			assertEquals("tr", text("lang"));
			Locale.setDefault(Locale.GERMAN);
			applet.restart();
			// German gives en through loadTexts' fallback.
			assertEquals("en", text("lang"));
			applet.setLanguage("ja");
			applet.restart();
			assertEquals("ja", text("lang"));
		} finally {
			Locale.setDefault(device);
		}
	}

	// 設定画面のセーブ・ロードでIDを入れてOKし、結果の表示を待つ
	private String saveLoad(final String key, final String id) throws InterruptedException {
		toMenu();
		tap("settings");
		tap(key);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText)shadowOf(dialog).getView()).setText(id);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The request runs on a real thread, so this waits up to 100 × 50 ms = 5 s. It idles the
		// looper each time so the toast from runOnUiThread is posted.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		frames(2);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void saveSendsTheDataUnderTheId() throws Exception {
		String id = "save" + System.nanoTime();
		applet.setLoadedData("endless=true");
		assertEquals(text("done"), saveLoad("save", id));
		// Reads the stored text back from the server with a GET on the same ID.
		assertEquals("endless=true", new Scanner(new URL(applet.getRegisterUserUrl() + "?id=" + id).openStream(), "UTF-8").useDelimiter("\\A").next());
	}

	@Test
	public void loadUnlocksEndlessAfterTheRestart() throws Exception {
		String id = "load" + System.nanoTime();
		applet.setLoadedData("endless=true");
		saveLoad("save", id);
		// Clears the local save so that only the load can unlock endless.
		applet.setLoadedData("");
		applet.restart();
		// Drops the save's toast so that saveLoad waits for the load's own toast.
		ShadowToast.reset();
		assertEquals(text("done"), saveLoad("load", id));
		assertNull(button("back")); // ロゴから
		toMenu();
		tap("mode_endless");
		// Endless being open proves the loaded text reached the save data across the restart.
		assertEquals(1, battle.getMode()); // 解放されたエンドレス
		assertTrue(applet.buttons.isEmpty());
	}

	@Test
	public void loadOfAnUnknownIdChangesNothing() throws Exception {
		assertEquals(text("failed"), saveLoad("load", "unknown" + System.nanoTime()));
		// Still on the settings screen, so a failed load causes no restart.
		assertNotNull(button("back"));
		assertFalse(battle.isEndlessAvailable());
	}
}
