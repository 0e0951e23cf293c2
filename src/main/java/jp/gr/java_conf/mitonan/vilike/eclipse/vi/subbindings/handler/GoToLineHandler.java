/*
 * Recognizes an optional count followed by "gg" with nothing after it. The generic base then
 * builds a parameter with the gg command ID and that count.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;

/**
 * 指定行に移動するコマンド(gg)を処理するクラスです。
 *
 */
public class GoToLineHandler extends AbstractGenericHandler {

	public static final String COMMAND_STR_GO_TO_LINE = "gg";

	@Override
	public String getCommandPrefix() {
		return COMMAND_STR_GO_TO_LINE;
	}

	@Override
	public String getViCommandId(String buf) {
		return ViConstants.COMMAND_ID_GG;
	}

	/**
	 * "5gg" and "gg" match; "g" and "ggx" do not.
	 */
	@Override
	public boolean isHandle(String buf) {
		// 入力されたコマンドがggを表す場合はtrueを返す
		return super.isHandle(buf, COMMAND_STR_GO_TO_LINE, 0);
	}
	
}
