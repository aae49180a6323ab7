/*
 * Button that belongs to one SelectGroup. A press also tells the group to select it, and paint
 * draws the label in selectedColor while selected and in the normal colour otherwise.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * SelectGroup の中で一つだけ選ばれるボタン
 */
public class SelectButton extends GameButton {

	private boolean selected;
	private Object value;
	private RgbColor selectedColor;
	/**
	 * Set by SelectGroup.add; press relies on it.
	 */
	SelectGroup group;

	public SelectButton(final String text, final int x, final int y, final boolean visible, final GameFont font) {
		super(text, x, y, visible, font);
	}

	public void setSelected(final boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setValue(final Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setColors(final RgbColor color, final RgbColor selectedColor) {
		setColor(color);
		this.selectedColor = selectedColor;
	}

	@Override
	void press() {
		super.press();
		group.select(this);
	}

	@Override
	protected void paint(final GameGraphics g) {
		// Draws the frame first, then the label over it.
		super.paint(g);
		g.setColor(selected ? selectedColor : getColor());
		drawLabel(g);
	}
}
