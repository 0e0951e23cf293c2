/*
 * Handles operator-plus-motion commands such as "cw", "c4w" or "cc". isHandle parses the buffer
 * into a count, the command character and the rest. It stores the second command's ID and split
 * text in fields that doExecute and calculateInputNumber read later. isHandle must therefore run
 * on the same buffer right before doExecute, which the base execute method ensures. A doubled
 * command is run as the lines command. Otherwise the motion is run with the multiplied count, and
 * the ranges command is chained after it.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.EclipseViCommandManager;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.SubBindingManager;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandUtil;
import jp.gr.java_conf.mitonan.vilike.vi.util.StringPattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

public abstract class AbstractNextMotionHandler extends
		AbstractBaseViCommandHandler {

	private EclipseViCommandManager commandManager;
	private SubBindingManager bindingManager;

	// 第二コマンドID
	private String secondCommandId = null;
	// 第二コマンド文字列
	private String[] secondCommandStr = null;

	public AbstractNextMotionHandler() {
		ViLikePlugin plugin = ViLikePlugin.getDefault();
		commandManager = plugin.getCommandManager();
		bindingManager = plugin.getSubBindingManager();
	}

	@Override
	public boolean isHandle(String buf) {
		// 第二コマンドは事前にリセットする
		secondCommandId = null;
		// Cleared first so that a failed parse cannot leave values from an earlier buffer for
		// doExecute.
		secondCommandStr = null;

		// コマンドを解析し、２つ目のコマンド（動作コマンド）が入力されているかどうかを判定する。

		boolean result = false;

		// コマンド文字の位置を取得する。cc、４ccなどの"c"の位置を取得する
		int idx = buf.indexOf(getCommandChar());
		// For "4cw" idx is 1 and the prefix is "4". If the command character is absent, idx is -1,
		// the prefix is null and the buffer is rejected.
		String inputNumberStr = getInputNumberStr(buf, idx);
		if (!StringUtils.isNumeric(inputNumberStr)) {
			return result;
		}

		// コマンド文字列を抽出（例：４ccの場合はccとなる）
		String cmdStr = buf.substring(idx);
		// For example "c" or "4c": the motion has not been typed yet, so the buffer keeps growing.
		if (cmdStr.length() < 2) {
			// 2つ目のコマンドがまだ入力されていない
			return result;
		}

		// The check uses the text after the count, so "4cc" is tested as "cc".
		if (isLinesCommand(cmdStr)) {
			// ccの場合
			secondCommandId = getLinesCommandId();
			result = true;
		} else {
			// c4wなどの場合、wが動作コマンドであればコマンドの実行を行う。
			// 分割結果の第三要素をコマンド文字列とする
			secondCommandStr = StringPattern.splitCommandStr(cmdStr.substring(1));
			// For "c4w" the split input is "4w".
			secondCommandId = bindingManager.getViCommandId(secondCommandStr[2]);
			// A second part that is not a motion command leaves isHandle false, so nothing runs.
			result = commandManager.isMotionCommand(secondCommandId);
		}
		return result;
	}

	@Override
	public String getCommandPrefix() {
		// コマンド文字をプレフィックスとする
		return String.valueOf(getCommandChar());
	}

	@Override
	public String getViCommandId(String buf) {

		String commandId = null;
		if (isLinesCommand(buf)) {
			// 例：cc
			commandId = getLinesCommandId();
		}
		else {
			// 例：c20j、c4j
			commandId = getRangesCommandId();
		}
		return commandId;
	}

	protected ViCommandResult doExecute(IDocument document, StyledText styledText, EclipseEditorSession session) throws Exception {
		String buf = session.getCurrentBuffer();

		String inputNumberStr = getInputNumberStr(buf, String.valueOf(getCommandChar()));
		if (inputNumberStr != null) {
			// The operator count and the motion count are multiplied into one count.
			int inputNumber = calculateInputNumber(inputNumberStr);

			ViCommandParameter parameter = ViCommandUtil.createViCommandParameter(
					secondCommandId, inputNumber);
			// The last buffered character is passed as the specified character, for example 'w' in
			// "c4w".
			parameter.setSpecifiedChar(buf.charAt(buf.length() - 1));

			// Linesコマンド以外はRangesコマンドをチェーンする
			if (!getLinesCommandId().equals(secondCommandId)) {
				// 例：c20j
				parameter.addChainCommandId(getRangesCommandId());
			}

			// コマンド実行
			commandExecutor.setSession(session);
			// The session is set on the executor before each run.
			return commandExecutor.execute(parameter, document, styledText);
		}
		return null;
	}

	/**
	 * 入力回数を計算する
	 * @param inputNumberStr 入力回数を表す文字列
	 * @return 入力回数
	 */
	protected int calculateInputNumber(String inputNumberStr) {

		// For "2c3w" this gives 2 × 3 = 6. For "cc", secondCommandStr is null, so the default
		// count is used as the multiplier.
		int inputNumber = NumberUtils.toInt(inputNumberStr);
		int motionCommandInputNumber = 0;
		if (secondCommandStr != null) {
			// str[0]側にはc4wの"4"が入っているので、回数に入れる。
			// 複数箇所に回数指定をすれば、それぞれの回数が乗算される。
			motionCommandInputNumber = NumberUtils.toInt(secondCommandStr[0]);
		}
		// A missing or unparsable motion count becomes 0 under toInt and is replaced by the
		// default.
		if (motionCommandInputNumber == 0) {
			// 指定無の場合
			motionCommandInputNumber = ViCommandParameter.DEFAULT_KEY_INPUT_NUMBER;
		}
		return inputNumber * motionCommandInputNumber;
	}

	/**
	 * コマンド文字を取得する
	 * @return コマンド文字
	 */
	protected abstract char getCommandChar();

	/**
	 * 入力コマンドがLinesコマンドかどうかを判定する
	 * @param buf 入力コマンド
	 * @return true：Linesコマンドの場合
	 */
	protected abstract boolean isLinesCommand(String buf);

	/**
	 * LinesコマンドIDを取得する
	 * @return LinesコマンドID
	 */
	protected abstract String getLinesCommandId();

	/**
	 * RangesコマンドIDを取得する
	 * @return RangesコマンドID
	 */
	protected abstract String getRangesCommandId();
}
