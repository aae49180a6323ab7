/*
 * Starts a VIEW intent for the URL from the applet's activity.
 */
package jp.ne.valrevex.util.andr_applet;

import android.content.Intent;
import android.net.Uri;

/**
 * ブラウザでページを開く
 */
public class UrlLauncher {

	public static void open(final String url) {
		Globals.getApplet().getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
