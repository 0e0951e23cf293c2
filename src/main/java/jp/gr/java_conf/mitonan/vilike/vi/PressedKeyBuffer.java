package jp.gr.java_conf.mitonan.vilike.vi;

/**
 * 入力されたキーを保持するためのクラスです。
 *
 */
public class PressedKeyBuffer {

	/** 入力されたキー */
	private StringBuilder pressedKey;

	/**
	 * コンストラクタ
	 */
	public PressedKeyBuffer() {
		pressedKey = new StringBuilder();
	}

	/**
	 * 入力されたキーを保存します。
	 *
	 * @param key キー
	 */
	public void appendBuffer(char key) {
		// Keys accumulate in typing order; nothing here limits the length or filters the
		// characters.
		pressedKey.append(key);
	}

	/**
	 * 入力されたキーの内容を取得します(現在保存されているキー文字列)。
	 *
	 * @return 入力されたキー
	 */
	public String getCurrentBuffer() {
		return pressedKey.toString();
	}

	/**
	 * 保存してある入力されたキー情報を全て破棄します。
	 */
	public void clearBuffer() {
		// Clearing the full length empties the buffer through the same code path as a partial
		// clear.
		clearBuffer(pressedKey.length());
	}

	/**
	 * 前方から指定インデックスまでの入力されたキー情報を削除します。
	 *
	 * @param endIdx 削除時の終了位置(指定したインデックスは削除されません)
	 */
	public void clearBuffer(int endIdx) {
		// StringBuilder.delete caps endIdx at the length. Example: "3dw" with endIdx 1 leaves
		// "dw". A negative endIdx throws StringIndexOutOfBoundsException.
		pressedKey.delete(0, endIdx);
	}

	/**
	 * 最後に入力されたキー文字を削除します。<br>
	 * キー情報が存在しない場合、処理は行われません。
	 */
	public void deleteLastChar() {
		// On an empty buffer this does nothing instead of throwing.
		int length = pressedKey.length();
		if (length > 0) {
			pressedKey.delete(length - 1, length);
		}
	}

	/**
	 * 入力されたキー情報が空の場合、true を返します。
	 *
	 * @return 入力されたキー情報が空の場合 true
	 */
	public boolean isEmpty() {
		if (pressedKey.length() <= 0) {
			return true;
		}
		return false;
	}

	/* (非 Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return pressedKey.toString();
	}
}
