package jp.gr.java_conf.mitonan.vilike.vi.command;

import jp.gr.java_conf.mitonan.vilike.vi.ViMode;

/**
 * Vi コマンドの実行結果を表すクラスです。
 *
 */
public class ViCommandResult {

	/** 成功したかどうかを示す属性 */
	private boolean isSuccess;

	/** Viのview上のカーソルオフセット */
	private int offset;

	/** 編集対象のドキュメントの文字列 */
	private String realContent;

	/** Viのview上の文字列 */
	private String styledContent;

	/** Vi のモード */
	private ViMode viMode;

	/**
	 * コンストラクタ<br>
	 * isSuccess は false で初期化されます。
	 */
	public ViCommandResult() {
		// A result counts as failed until setSuccess(true) is called. The offset defaults to 0,
		// and the content strings and the mode default to null.
		isSuccess = false;
	}

	/**
	 * 成功したかどうかを示す属性を取得します。
	 *
	 * @return 成功したかどうかを示す属性
	 */
	public boolean isSuccess() {
		return isSuccess;
	}

	/**
	 * 成功したかどうかを示す属性を設定します。
	 *
	 * @param isSuccess 成功したかどうかを示す属性
	 */
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	/**
	 * Viのview上のカーソルオフセットを取得します。
	 *
	 * @return Viのview上のカーソルオフセット
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * Vi のカーソル位置にもとづく StyledText 上の offset を設定します。
	 *
	 * @param offset Vi のカーソル位置にもとづく StyledText 上の offset
	 */
	public void setOffset(int offset) {
		// This offset is a StyledText position in the Vi view, not a document offset.
		this.offset = offset;
	}

	/**
	 * 編集対象のドキュメントの文字列を取得します。
	 *
	 * @return 編集対象のドキュメントの文字列
	 */
	public String getRealContent() {
		return realContent;
	}

	/**
	 * 編集対象のドキュメントの文字列を設定します。
	 *
	 * @param realContent 編集対象のドキュメントの文字列
	 */
	public void setRealContent(String realContent) {
		this.realContent = realContent;
	}

	/**
	 * Viのview上の文字列を取得します。
	 *
	 * @return Viのview上の文字列
	 */
	public String getStyledContent() {
		return styledContent;
	}

	/**
	 * Viのview上の文字列を設定します。
	 *
	 * @param styledContent Viのview上の文字列
	 */
	public void setStyledContent(String styledContent) {
		this.styledContent = styledContent;
	}

	/**
	 * Vi のモードを取得します。
	 *
	 * @return Vi のモード
	 */
	public ViMode getViMode() {
		// A null mode means the command did not set one, so callers need a rule for keeping the
		// current mode.
		return viMode;
	}

	/**
	 * Vi のモードを設定します。
	 *
	 * @param viMode Vi のモード
	 */
	public void setViMode(ViMode viMode) {
		this.viMode = viMode;
	}
}
