/*
 * Plays res/raw sounds by name through MediaPlayers that are created on first use and cached per
 * name. play rewinds and starts, stop pauses the last sound played, and stopAll pauses everything
 * and can also release and forget the players.
 */
package jp.ne.valrevex.util.andr_applet;

import android.content.Context;
import android.media.MediaPlayer;
import java.util.HashMap;
import java.util.Map;

/**
 * 音 (res/raw の name)
 */
public class SoundManager {

	private final Context context;
	final Map<String, MediaPlayer> players = new HashMap<String, MediaPlayer>();
	private MediaPlayer current; // 最後に鳴らした音

	SoundManager(final Context context) {
		this.context = context;
	}

	public void play(final String name, final boolean loop) {
		MediaPlayer player = players.get(name);
		if (player == null) {
			player = MediaPlayer.create(context, context.getResources().getIdentifier(name, "raw", context.getPackageName()));
			players.put(name, player);
		}
		player.setLooping(loop);
		// Rewinds so a cached player starts over on every call.
		player.seekTo(0);
		player.start();
		current = player;
	}

	// 最後に鳴らした音を止める
	public void stop() {
		if (current != null) {
			current.pause();
		}
	}

	/**
	 * すべて止める
	 * @param release 解放するか
	 */
	public void stopAll(final boolean release) {
		for (MediaPlayer player : players.values()) {
			player.pause();
			if (release) {
				player.release();
			}
		}
		if (release) {
			// Forgetting released players makes the next play create fresh ones.
			players.clear();
			current = null;
		}
	}
}
