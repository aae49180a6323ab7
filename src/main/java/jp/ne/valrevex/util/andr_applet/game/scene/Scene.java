/*
 * Base for scenes driven by GameApplet. step increments count, then calls update each frame, and
 * paint calls draw. setState resets count before calling onStateChanged, so the first update in a
 * new state sees count 1. After finish, the applet skips the scene.
 */
package jp.ne.valrevex.util.andr_applet.game.scene;

import jp.ne.valrevex.util.andr_applet.GameGraphics;

/**
 * 場面 (状態ごとに count を数える)
 */
public abstract class Scene {

	// 状態
	protected int state;
	// 今の状態になってからのフレーム数
	protected int count;
	private boolean finished;

	protected final void setup() {
		init();
	}

	protected abstract void init();

	protected final void setState(final int state) {
		this.state = state;
		count = 0;
		onStateChanged(state);
	}

	protected abstract void onStateChanged(int state);

	protected abstract void draw(GameGraphics g);

	protected abstract void update();

	public abstract boolean onTouch(double x, double y, int id);

	public void finish() {
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}

	// 1フレーム進める
	public final void step() {
		count++;
		update();
	}

	public final void paint(final GameGraphics g) {
		draw(g);
	}
}
