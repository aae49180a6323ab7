/*
 * Keeps its buttons and links each one back to itself. select marks the pressed button by identity
 * and clears all the others.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * 単一選択のグループ
 */
public class SelectGroup {

	private final SimpleList<SelectButton> buttons = new SimpleList<SelectButton>();

	public void add(final SelectButton button) {
		buttons.add(button);
		button.group = this;
	}

	// 選んだボタンだけを選択中にする
	void select(final SelectButton button) {
		for (SelectButton b : buttons) {
			b.setSelected(b == button);
		}
	}
}
