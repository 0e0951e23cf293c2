package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

/**
 * ハンドラIDのキーの後に1文字を指定するコマンドのハンドラです。例：ID "m" は "ma" を処理し、"a" を指定文字とします。
 *
 */
public class FEHSpecifiedCharHandler extends FEHHandler {

	@Override
	public boolean isHandle(String buf) {
		// Only the first character of the id is used as the command key.
		return isHandle(buf, id.charAt(0));
	}
}
