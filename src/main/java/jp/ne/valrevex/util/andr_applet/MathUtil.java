package jp.ne.valrevex.util.andr_applet;

/**
 * 計算
 */
public class MathUtil {

	// 小数を切り捨てて整数に
	public static int toInt(final double value) {
		return (int)value;
	}
}
