/*
 * Asks for a user ID, then contacts the server at url on a background thread. save POSTs the
 * current save text and load GETs it. The outcome comes back on the UI thread as a toast.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Toast;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import jp.ne.valrevex.util.andr_applet.Globals;
import jp.ne.valrevex.util.andr_applet.TextBundle;

/**
 * ユーザーIDでサーバーにセーブ・ロードするダイアログ
 * ロードしたデータは Globals の "loadedData" に入る
 */
public class SaveLoadDialog {

	private final boolean save;
	private final String url;

	// save: セーブならtrue、ロードならfalse
	public SaveLoadDialog(final boolean save, final String url) {
		this.save = save;
		this.url = url;
	}

	public void show(final Activity activity) {
		TextBundle bundle = Globals.getCommonBundle();
		final EditText id = new EditText(activity);
		new AlertDialog.Builder(activity)
				.setTitle(bundle.getString(save ? "save" : "load"))
				.setMessage(bundle.getString("user_id"))
				.setView(id)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> send(activity, id.getText().toString()))
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	// 通信は別スレッドで行い、結果は画面のスレッドで知らせる
	private void send(final Activity activity, final String id) {
		// The save text is read on the UI thread before the worker starts.
		final String data = Globals.getApplet().getSaveData();
		new Thread(() -> {
			String result = null;
			try {
				// The ID is URL-encoded into the query, so a space or & in it cannot split the
				// request.
				HttpURLConnection connection = (HttpURLConnection)new URL(url + "?id=" + URLEncoder.encode(id, "UTF-8")).openConnection();
				if (save) { // POST
					// setDoOutput makes HttpURLConnection send a POST; without it the request is a
					// GET.
					connection.setDoOutput(true);
					connection.getOutputStream().write(data.getBytes("UTF-8"));
				}
				// Any readable response counts as success. An HTTP error such as 404 for an
				// unknown ID throws here and leaves result null.
				result = read(connection.getInputStream());
			} catch (IOException e) { // 失敗したら何も変えない
			}
			final String received = result;
			activity.runOnUiThread(() -> {
				if (received != null && !save) {
					Globals.setValue("loadedData", received);
				}
				Toast.makeText(activity, Globals.getCommonBundle().getString(received != null ? "done" : "failed"), Toast.LENGTH_SHORT).show();
			});
		}).start();
	}

	private static String read(final InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		// Reads 1 KB chunks until the end of the stream; for example, 2500 bytes arrive as 1024,
		// 1024 and 452.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
