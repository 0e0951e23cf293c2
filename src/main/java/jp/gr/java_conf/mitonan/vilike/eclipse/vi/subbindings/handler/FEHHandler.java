/*
 * Matches the key buffer only when it equals the id exactly, and offers the id as its search
 * prefix. The vi command id is built from the id alone, ignoring the buffer.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;

/**
 * キーバッファがハンドラIDと一致する場合に、IDのキーのコマンドを実行するハンドラです。<br>
 * 例：ID "0" は "0" だけを処理し、"10" は回数の入力途中として処理しません。
 *
 */
public class FEHHandler extends AbstractGenericHandler {

	@Override
	public boolean isHandle(String buf) {
		return id.equals(buf);
	}

	@Override
	public String getCommandPrefix() {
		return id;
	}

	@Override
	public String getViCommandId(String buf) {
		return ViLikePlugin.getDefault().getSubBindingManager().getViCommandId(id);
	}
}
