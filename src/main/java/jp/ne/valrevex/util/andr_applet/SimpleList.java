package jp.ne.valrevex.util.andr_applet;

import java.util.ArrayList;

/**
 * リスト
 */
public class SimpleList<T> extends ArrayList<T> {
}
