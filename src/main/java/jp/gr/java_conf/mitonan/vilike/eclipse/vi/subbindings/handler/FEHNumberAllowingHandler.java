/*
 * Lets a count precede the id by delegating the match, with start index 0, to the inherited
 * helper. It computes the vi command id once when the id is set, and reports count 0 for keys
 * listed as defaulting to 0.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;

/**
 * ハンドラIDの前に回数の入力を許すハンドラです。例：ID "j" は "j", "4j" を処理します。<br>
 * 回数が無い場合は1回とします。ただし ViConstants.COMMANDS_DEFAULT_NUMBER_0 のキー(G)は0回とします。
 *
 */
public class FEHNumberAllowingHandler extends FEHHandler {

	/** ViコマンドID */
	protected String commandId;

	@Override
	public void setId(String id) {
		super.setId(id);
		// The superclass ignores its argument and builds from the id just set, so this must follow
		// super.setId.
		commandId = super.getViCommandId(id);
	}

	@Override
	public boolean isHandle(String buf) {
		return isHandle(buf, id, 0);
	}

	@Override
	public String getViCommandId(String buf) {
		return commandId;
	}

	@Override
	protected String getInputNumberStr(String buf, int idx) {
		if (idx == 0 && ViConstants.COMMANDS_DEFAULT_NUMBER_0.contains(id)) {
			// 回数指定の無い G は最終行
			return String.valueOf(0);
		}
		return super.getInputNumberStr(buf, idx);
	}
}
