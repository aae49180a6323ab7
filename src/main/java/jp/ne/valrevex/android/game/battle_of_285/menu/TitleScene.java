/*
 * Runs the title sequence as a numbered state machine: 0 shows an opening credit, 1 the story text
 * with its music, 2 the main menu, 3 the settings screen for language and save/load, and 4 a
 * waiting overlay before a language change restarts the app. init builds and registers the
 * buttons, onStateChanged shows those of the new state and drops the fading texts, and update
 * advances each state by its count, then steps the texts that draw paints over the state's black
 * background. Touches on the early screens and on the mode buttons only set request flags, which
 * update applies through processPending on its next pass. finish unregisters the buttons before
 * ending the scene.
 */
package jp.ne.valrevex.android.game.battle_of_285.menu;

import jp.ne.valrevex.android.game.battle_of_285.BattleOf285;
import jp.ne.valrevex.util.andr_applet.FadeText;
import jp.ne.valrevex.util.andr_applet.GameButton;
import jp.ne.valrevex.util.andr_applet.GameFont;
import jp.ne.valrevex.util.andr_applet.GameGraphics;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.RgbColor;
import jp.ne.valrevex.util.andr_applet.SelectButton;
import jp.ne.valrevex.util.andr_applet.SelectGroup;
import jp.ne.valrevex.util.andr_applet.SimpleList;
import jp.ne.valrevex.util.andr_applet.TextBundle;
import jp.ne.valrevex.util.andr_applet.UrlLauncher;
import jp.ne.valrevex.util.andr_applet.game.SaveLoadDialog;
import jp.ne.valrevex.util.andr_applet.game.scene.Scene;

/**
 * ゲーム開始前のタイトル画面
 */
public class TitleScene extends Scene {

	// 開始要求
	private boolean startRequested;

	// メニュー要求
	private boolean menuRequested;

	// 設定要求
	private boolean settingsRequested;

	// オープニングを再生済みか
	private boolean openingPlayed;

	// 開始の条件
	private String conditionMessage;

	// 設定画面で選択中の言語
	private String selectedLang;

	private MenuButton normalModeButton;
	private MenuButton endlessModeButton;
	private MenuButton settingsButton;
	private MenuButton translationButton; // 翻訳募集はこちら
	private MenuButton saveButton;
	private MenuButton loadButton;
	private MenuButton otherGamesButton;
	private MenuButton backButton;
	/**
	 * Shares the endless button's center, so in the menu it fills that slot when endless mode is
	 * not available.
	 */
	private ConditionButton conditionButton;
	private SelectButton[] langButtons;
	/**
	 * Fixed at 20 slots: index 0 holds a heading, 1 and 2 the first story lines, and 3 onward the
	 * lines of story2.
	 */
	private FadeText[] texts;
	/**
	 * Stays null until the load button is pressed; update checks for loaded data only after that.
	 */
	private SaveLoadDialog loadDialog; // ロード用


	/**
	 * コンストラクタ
	 */
	public TitleScene() {
		setup();
	}

	/**
	 * Only clears the screen; the credit text comes from texts, which draw paints afterwards.
	 */
	private final void drawLogo(final GameGraphics g) {
		g.setColor(RgbColor.BLACK); 
		g.fillRect(0, 0, Globals.getApplet().getDrawWidth(), Globals.getApplet().getDrawHeight());
	}

	private final void drawBackground(final GameGraphics g) {
		g.setColor(RgbColor.BLACK);
		g.fillRect(0, 0, Globals.getApplet().getDrawWidth(), Globals.getApplet().getDrawHeight());
	}
	
	private final void drawUsage(final GameGraphics g) {
		int w = Globals.getApplet().getDrawWidth();
		int h = Globals.getApplet().getDrawHeight();

		g.setColor(RgbColor.BLACK);
		g.fillRect(0, 0, w, h); // 消去

		g.setFont(new GameFont(GameFont.BOLD, 40));
		String message = Globals.getGameBundle().getString("app_name");
		// A multi-line app name is drawn one line per row, 60 px apart from y=90, e.g. two lines
		// land at 90 and 150.
		String[] lines = message.split("\n"); // App名を表示
		for (int i = 0; i < lines.length; i++) {
			g.drawEdgedStringCenter(lines[i], w / 2, 60 * i + 90, RgbColor.WHITE, RgbColor.HIGHLIGHT);
		}

		g.setColor(RgbColor.WHITE);
		g.setFont(new GameFont(14));
		message = Globals.getGameBundle().getString("usage");
		g.drawStringCenter(message, w / 2, 310);  // 操作説明
		message = Globals.getGameBundle().getString("usage1");
		g.drawStringCenter(message, w / 2, 330);  // 操作説明
		message = Globals.getGameBundle().getString("usage2");
		g.drawStringCenter(message, w / 2, 350);  // 操作説明
		message = Globals.getGameBundle().getString("usage3");
		g.drawStringCenter(message, w / 2, 370);  // 操作説明

		// conditionMessage is set by a tap on the condition button and cleared by the next touch,
		// so it shows only until then.
		if (conditionMessage != null) { // タップしたら
			g.setColor(RgbColor.HIGHLIGHT);
			g.setFont(new GameFont(18));
			g.drawStringCenter(conditionMessage, w / 2, 460); 
		}
	}

	/**
	 * 設定画面
	 * @param g Graphics
	 */
	private final void drawSettings(final GameGraphics g) {
		int w = Globals.getApplet().getDrawWidth();
		int h = Globals.getApplet().getDrawHeight();
		
		g.setColor(RgbColor.BLACK);
		g.fillRect(0, 0, w, h);

		g.setColor(RgbColor.WHITE);
		g.setFont(new GameFont(GameFont.BOLD, 32));
		g.drawStringCenter(Globals.getCommonBundle().getString("settings"), w / 2, 90);

		// 言語選択
		GameFont font = new GameFont(GameFont.BOLD, 20);
		String message = Globals.getCommonBundle().getString("language");
		g.setFont(font);
		int labelWidth = g.stringWidth(message);
		// Right-aligns the label so it ends 50 px left of w/2-100, the x given to the first
		// language button.
		g.drawString(message, w / 2 - 100 - labelWidth - 50, 150);

		g.setFont(new GameFont(14));
		message = Globals.getCommonBundle().getString("explanation_save_load");
		g.drawStringCenter(message, w / 2, 320);
	}

	/**
	 * 設定中画面
	 * @param g Graphics
	 */
	private final void drawChangingSettings(final GameGraphics g) {
		// Paints the settings screen first so it stays faintly visible under the translucent layer
		// (alpha 180).
		drawSettings(g);
		int w = Globals.getApplet().getDrawWidth();
		int h = Globals.getApplet().getDrawHeight();
		g.setColor(new RgbColor(0, 0, 0, 180)); // 半透明
		g.fillRect(0, 0, w, h);
		g.setColor(RgbColor.WHITE); 
		g.drawStringCenter(Globals.getCommonBundle().getString("changing_settings"), w / 2, h / 2);
	}

	/**
	 * Used both for the initial language selection and to tell whether the selection differs from
	 * the active language.
	 */
	private final String getCurrentLang() {
		return Globals.getGameBundle().getString("lang"); // 現在の言語
	}

	/**
	 * Positions every button of states 2 and 3 from the draw size; it runs on entering the menu,
	 * so the settings buttons are placed before the settings screen is opened from there.
	 */
	private final void layoutButtons() {
		int w = Globals.getApplet().getDrawWidth();
		int h = Globals.getApplet().getDrawHeight();
		final int GAP = 40;

		// メインメニュー
		// モード選択
		int bw = normalModeButton.getWidth();
		// The mode buttons share one width after unifySize, so centers at w/2 ± (bw+GAP)/2 leave
		// exactly GAP between them, e.g. w=480, bw=160 gives centers 140 and 340 and edges 220 and
		// 260.
		normalModeButton.setCenterPosition(w / 2 - (bw + GAP) / 2, 250);
		endlessModeButton.setCenterPosition(w / 2 + (bw + GAP) / 2, 250);
		conditionButton.setCenterPosition(w / 2 + (bw + GAP) / 2, 250);

		SimpleList<MenuButton> buttons = new SimpleList<MenuButton>();
		buttons.add(settingsButton);
		buttons.add(translationButton);
		buttons.add(otherGamesButton);

		// 移動開始位置を算出
		int x = 0; 
		// Sums the three widths plus a GAP between each pair, e.g. 100+120+90+2×40=390.
		for (int i = buttons.size() - 1; i >= 0; i--) {
			x += buttons.get(i).getWidth();
			if (i != 0) {
				x += GAP;
			}
		}
		// Halves the leftover width so the row is centered: with w=480 and a total of 390, x=45
		// and the centers become 95, 245 and 390.
		x = (w - x) / 2;
		// 移動
		for (int i = 0; i < buttons.size(); i++) {
			MenuButton button = buttons.get(i);
			button.setCenterPosition(x + button.getWidth() / 2, h - 85);
			x += button.getWidth() + GAP;
		}

		// 言語選択
		for (int i = 0; i < langButtons.length; i++) {
			// Lays the language buttons out in rows of three, 100 px apart, with rows GAP apart
			// from y=130; the five languages give ja, en, es on the first row and pt, tr at y=170.
			langButtons[i].setPosition(w / 2 - 100 + i % 3 * 100, 130 + GAP * (i / 3));
		}

		// セーブ・ロード
		x = (Globals.getApplet().getDrawWidth() - 
				(saveButton.getWidth() + 20 + loadButton.getWidth())) / 2;
		// Centers the save and load pair with a 20 px gap between them, taking x as the pair's
		// left edge.
		saveButton.setCenterPosition(x + saveButton.getWidth() / 2, 360);
		loadButton.setCenterPosition(x + saveButton.getWidth() + 20 + loadButton.getWidth() / 2 , 360);

		// バック
		backButton.setCenterPosition(w / 2, h - 80);
	}

	/**
	 * 保留していたイベントを処理
	 */
	private final void processPending() {
		// Handles at most one request per call, with menu before settings before start; finish
		// ends the scene once a mode has been chosen.
		if (menuRequested) {
			menuRequested = false;
			setState(2); // 遊び方へ
		} else if (settingsRequested) {
			settingsRequested = false;
			setState(3); // 設定へ
		} else if (startRequested) {
			startRequested = false;
			finish();
		}
	}
	
	// タイトル画面のButtonを準備
	@Override
	protected void init() {
		// Created before setState(0) below, because onStateChanged clears every slot of this
		// array.
		texts = new FadeText[20];
		
		GameFont font = new GameFont(14);
		TextBundle bundle = Globals.getCommonBundle();
		BattleOf285 ac = (BattleOf285)Globals.getApplet();
		// モード選択
		normalModeButton = new MenuButton(Globals.getGameBundle().getString("mode_normal"));
		endlessModeButton = new MenuButton(Globals.getGameBundle().getString("mode_endless"));
		conditionButton = new ConditionButton();
		ac.addButton(normalModeButton);
		ac.addButton(endlessModeButton);
		ac.addButton(conditionButton);
		// Gives the three mode buttons one size, which layoutButtons relies on when it uses only
		// the normal button's width.
		GameButton.unifySize(0, new GameButton[] {
				normalModeButton, endlessModeButton, conditionButton
		});

		// 翻訳
		translationButton = new MenuButton(bundle.getString("translation_link_button"));
		translationButton.setPadding(16, 8);
		// The secondary buttons start hidden; onStateChanged decides their visibility from then
		// on.
		translationButton.setVisible(false);
		translationButton.setFont(font);

		// 設定
		settingsButton = new MenuButton(bundle.getString("settings"));
		settingsButton.setPadding(16, 8);
		settingsButton.setVisible(false);
		settingsButton.setFont(font);
		
		// 他作品
		otherGamesButton = new MenuButton(bundle.getString("other_games"));
		otherGamesButton.setPadding(16, 8);
		otherGamesButton.setVisible(false);
		otherGamesButton.setFont(font);
		
		// セーブ
		saveButton = new MenuButton(bundle.getString("save"));
		saveButton.setPadding(16, 8);
		saveButton.setVisible(false);
		
		// ロード
		loadButton = new MenuButton(bundle.getString("load"));
		loadButton.setPadding(16, 8);
		loadButton.setVisible(false);
		// 戻る
		backButton = new MenuButton(bundle.getString("back"));
		backButton.setPadding(16, 8);
		backButton.setVisible(false);
		backButton.setFont(font);
		
		ac.addButton(settingsButton);
		ac.addButton(translationButton);
		ac.addButton(otherGamesButton);
		ac.addButton(saveButton);
		ac.addButton(loadButton);
		ac.addButton(backButton);

		// 言語選択
		SelectGroup langGroup = new SelectGroup(); // 単一選択
		// The language code of the active bundle; the button whose id equals it starts selected.
		String langKey = getCurrentLang();
		String[] langIDs = {"ja", "en", "es", "pt", "tr"};
		langButtons = new SelectButton[langIDs.length];
		font = new GameFont(18);
		for (int i = 0; i < langIDs.length; i++) {
			langButtons[i] = new SelectButton(bundle.getString("lang_" + langIDs[i]), 0, 0, false, font);
			langButtons[i].setSelected(langKey.equals(langIDs[i]));
			// The id stored as value is what a touch copies into selectedLang.
			langButtons[i].setValue(langIDs[i]);
			langButtons[i].setColors(RgbColor.WHITE, RgbColor.ACCENT);
			langGroup.add(langButtons[i]);
			ac.addButton(langButtons[i]);
		}
		GameButton.unifySize(0, langButtons);

		Globals.getApplet().addButton(translationButton);

		// 最初の画面を遷移させる
		setState(0);
	}

	/**
	 * 画面遷移処理
	 * @param mode 画面モード
	 */
	@Override
	protected void onStateChanged(final int mode) {
		// 通常
		normalModeButton.setVisible(mode == 2);
		endlessModeButton.setVisible(mode == 2);
		conditionButton.setVisible(mode == 2);
		settingsButton.setVisible(mode == 2);
		translationButton.setVisible(mode == 2);
		otherGamesButton.setVisible(mode == 2);
		// セーブ・ロード画面
		saveButton.setVisible(mode == 3);
		loadButton.setVisible(mode == 3);
		backButton.setVisible(mode == 3);
		// 言語選択
		for (int i = 0; i < langButtons.length; i++) {
			langButtons[i].setVisible(mode == 3);
		}
		// テキストを削除
		// Texts of the previous state are dropped on every change, so a new state never shows old
		// fading text.
		for (int i = 0; i < texts.length; i++) {
			texts[i] = null;
		}
		// The visibility set above is the default per state; the menu case below overrides it for
		// the mode buttons.
		switch (mode) {
		case 1: // ストーリー
			Globals.getSoundManager().play("story", false);
			break;
		case 2: // メニュー画面
			// openingPlayed keeps the looping opening track from being restarted when the menu is
			// re-entered, e.g. on returning from settings.
			if (!openingPlayed) {
				// オープニングを再生
				Globals.getSoundManager().stop();
				Globals.getSoundManager().play("opening", true);
				openingPlayed = true;
			}
			BattleOf285 ac = (BattleOf285)Globals.getApplet();
			normalModeButton.setVisible(true);
			otherGamesButton.setVisible(true);
			// Exactly one of the endless button and the condition button is shown, since both sit
			// at the same position.
			if (ac.isEndlessAvailable()) {
				endlessModeButton.setVisible(true);
				conditionButton.setVisible(false);				
			} else {
				endlessModeButton.setVisible(false);
				conditionButton.setVisible(true);				
			}
			layoutButtons();
			break;
		case 3:
			// Resets the pending choice to the active language each time settings opens, so a
			// choice left by an earlier visit is not carried over.
			selectedLang = getCurrentLang();
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void draw(final GameGraphics g) {
		// The states map to screens as 0 credit, 1 story, 2 menu, 3 settings, 4 changing settings;
		// other values draw only the texts.
		switch (state) {
		case 0:
			drawLogo(g);
			break;
		case 1:
			drawBackground(g);
			break;
		case 2:
			drawUsage(g);
			break;
		case 3:
			drawSettings(g);
			break;
		case 4:
			drawChangingSettings(g);
			break;
		default:
			break;
		}
		// The fading texts are painted after the background so they appear on top of it.
		for (int i = 0; i < texts.length; i++) {
			if (texts[i] != null) {
				texts[i].draw(g);
			}
		}
	}

	@Override
	public boolean onTouch(final double x, final double y, final int id) {
		conditionMessage = null;

		// Any touch during the credit or the story skips ahead to the menu on the next update.
		if (state < 2) {
			menuRequested = true;
		} else if (state == 2) { // メニュー画面
			// Choosing a mode sets it on the applet at once, but the scene only finishes on the
			// next update through processPending.
			if (normalModeButton.contains(x, y)) {
				((BattleOf285)Globals.getApplet()).setMode(0);
				startRequested = true;
			} else if (endlessModeButton.contains(x, y)) {
				((BattleOf285)Globals.getApplet()).setMode(1);
				startRequested = true;
			} else if (conditionButton.contains(x, y)) {
				conditionMessage = Globals.getGameBundle().getString("condition_endress");
			} else if (settingsButton.contains(x, y)) {
				setState(3);
			} else if (translationButton.contains(x, y)) {
				UrlLauncher.open(Globals.getApplet().getTranslationUrl());
			} else if (otherGamesButton.contains(x, y)) {
				UrlLauncher.open(Globals.getApplet().getGameListUrl());
			}
		} else if (state == 3) { // 設定
			if (backButton.contains(x, y)) {
				// Leaving settings goes through state 4 only when the chosen language differs;
				// otherwise it returns straight to the menu.
				boolean changed = !selectedLang.equals(getCurrentLang());
				if (changed) {
					setState(4);
				} else {
					setState(2); // メニュー画面へ戻る	
				}
			} else if (saveButton.contains(x, y)) { // セーブ
				new SaveLoadDialog(true, Globals.getApplet().getRegisterUserUrl()).show(Globals.getApplet().getActivity());
			} else if (loadButton.contains(x, y)) { // ロード
				// Only the load dialog is kept, and a non-null loadDialog is what enables the
				// loaded-data check in update.
				loadDialog = new SaveLoadDialog(false, Globals.getApplet().getRegisterUserUrl());
				loadDialog.show(Globals.getApplet().getActivity());
			} else {
				// Touches outside the save, load and back buttons are checked against each
				// language button; only selectedLang changes, and the language is applied later.
				for (int i = 0; i < langButtons.length; i++) {
					if (langButtons[i].contains(x, y)) {
						selectedLang = (String)langButtons[i].getValue();
					}
				}
			}
		}
		// Always reports the touch as not consumed.
		return false;
	}

	@Override
	protected void update() {
		// 保留中のアクションを処理
		processPending();

		int w = Globals.getApplet().getDrawWidth();
		int h = Globals.getApplet().getDrawHeight();
		GameFont font;
		switch (state) {
		case 0:
			// At count 50 the credit fades in at the screen center; at 269 it starts fading back
			// to black, ahead of the switch to state 1 at 350.
			if (count == 50) {
				font = new GameFont(GameFont.BOLD, 28);
				texts[0] = new FadeText(font, "Lumen presents", true, w / 2, h / 2);
				texts[0].fade(0, 0, 0, 255, 255, 255, 8, 8, 8);
			}
			if (count == 350 - 31 - 50) {
				texts[0].fadeTo(0, 0, 0);				
			}
			if (350 <= count) {
				setState(1);
			}
			break;
		case 1:
			switch (count) {
			// Story timing: the heading fades in at 50 and out at 260, the body text fades in at
			// 290, fades out at 800, and the menu follows at 850.
			case 50:
				font = new GameFont(GameFont.BOLD, 36);
				texts[0] = new FadeText(font, Globals.getGameBundle().getString("story"), true, w / 2, h / 2);
				texts[0].fade(0, 0, 0, 245, 245, 245, 8, 8, 8);
				break;
			case 260:
				texts[0].fade(245, 245, 245, 0, 0, 0, 8, 8, 8); // フェードアウト
				break;
			case 290:
				font = new GameFont(20);
				texts[1] = new FadeText(font, Globals.getGameBundle().getString("story0"), true, w / 2, h / 2 - 80);
				texts[1].fade(0, 0, 0, 245, 245, 245, 8, 8, 8);
				texts[2] = new FadeText(font, Globals.getGameBundle().getString("story1"), true, w / 2, h / 2);
				texts[2].fade(0, 0, 0, 245, 245, 245, 8, 8, 8);
				// Lines of story2 start in slot 3, 26 px apart from h/2+80, so it must split into
				// at most 17 lines to fit the 20 slots.
				String[] lines = Globals.getGameBundle().getString("story2").split("\n");
				for (int i = 0; i < lines.length; i++) {
					texts[i + 3] = new FadeText(font, lines[i], true, w / 2, h / 2 + 80 + i * 26);
					texts[i + 3].fade(0, 0, 0, 245, 245, 245, 8, 8, 8);
				}
				break;
			case 800:
				// Starts at 1 because the heading in slot 0 has been fading out since count 260.
				for (int i = 1; i < texts.length; i++) {
					if (texts[i] != null) {
						texts[i].fade(245, 245, 245, 0, 0, 0, 8, 8, 8); // フェードアウト
					}
				}
				// Stops the story music that started when state 1 was entered.
				Globals.getSoundManager().stop();
				break;
			case 850:
				setState(2);
				break;
			default:
				break;
			}
			break;
		case 3: // 設定画面
			// Polls the shared value loadedData while a load dialog has been opened; clearing it
			// before the restart means the same data is applied only once.
			if (loadDialog != null) {
				String loadedData = (String)Globals.getValue("loadedData");
				if (loadedData != null) { // ロードしたデータがある
					Globals.getSoundManager().stopAll(true);
					Globals.setValue("loadedData", null);
					Globals.getApplet().setLoadedData(loadedData); // データを渡す
					Globals.getApplet().restart();
				}
			}
			break;
		case 4: // 設定中
			// The overlay stays for 70 counts before the language is applied; the app restarts
			// even if the language check finds no difference.
			if (count == 70) {
				if (!selectedLang.equals(getCurrentLang())) {
					Globals.getApplet().setLanguage(selectedLang);
				}
				Globals.getApplet().restart();
				// Returns at once after the restart, so the texts are not stepped again.
				return;
			}
			break;
		default:
			break;
		}
		// Steps each live fading text once per update, after the state logic has created or
		// retargeted them.
		for (int i = 0; i < texts.length; i++) {
			if (texts[i] != null) {
				texts[i].update();
			}
		}
	}

	@Override
	public void finish() {
		// ボタンを取り除く
		BattleOf285 ac = (BattleOf285)Globals.getApplet();
		// Removes the same buttons that init registered, so none of them keeps receiving input
		// after the title scene ends.
		ac.removeButton(normalModeButton);
		ac.removeButton(endlessModeButton);
		ac.removeButton(conditionButton);
		ac.removeButton(settingsButton);
		ac.removeButton(translationButton);
		ac.removeButton(otherGamesButton);
		ac.removeButton(saveButton);
		ac.removeButton(loadButton);
		ac.removeButton(backButton);
		for (int i = 0; i < langButtons.length; i++) {
			ac.removeButton(langButtons[i]);
		}

		// Called last, after the buttons are unregistered.
		super.finish();
	}
}
