/*
 * Host-side harness: it starts the activity under Robolectric, advances the main looper's clock so
 * GameApplet's 33 ms frames run, taps in draw coordinates and renders the view to a bitmap.
 * TitleSceneTest reuses its static helpers.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import jp.ne.valrevex.android.game.battle_of_285.BattleOf285Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * 起動例 (ホスト): 起動し、taps の数字 (ms) だけ進め、x,y (描画座標) をタップし、画面を target/screen.png に保存
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() throws IOException {
		start();
		// For example, -Dtaps="3000 240,400 500" runs 3000 ms, taps (240, 400), then runs 500 ms.
		// The default just runs 0 ms.
		for (String item : System.getProperty("taps", "0").split(" ")) {
			String[] xy = item.split(",");
			if (xy.length == 2) {
				tap(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]));
			} else {
				run(Long.parseLong(item));
			}
		}
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			shot().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	// 起動 (MediaPlayer の情報はホストが与える)
	static void start() {
		// Each sound reports a 60 s length with no preparation delay, so MediaPlayer.create works
		// without real media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Robolectric.buildActivity(BattleOf285Activity.class).setup();
	}

	static void run(final long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void tap(final double x, final double y) {
		float scale = Globals.applet.scale();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// Multiplies by the scale because onTouchEvent divides by it. Sending DOWN, then UP,
			// leaves every button unpressed afterwards.
			Globals.applet.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (float)x * scale, (float)y * scale, 0));
		}
	}

	static Bitmap shot() {
		View view = Globals.applet.view;
		// The bitmap is in view pixels, not draw units.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
