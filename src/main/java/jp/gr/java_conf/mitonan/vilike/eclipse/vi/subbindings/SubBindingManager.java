package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.SubBindingViCommandHandler;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.ViMode;

/**
 * plugin.xml の subbindings で定義したハンドラを保持し、キーバッファに対応するハンドラを探すクラス<br>
 * モードごとのキーイベント処理クラスもここで作成する。
 */
public class SubBindingManager {

	/** 大文字のキーをコマンドIDにする時のプレフィックス(G は m2+g) */
	private static final String PREFIX_UPPER_CASE_KEY = "m2+";

	/**
	 * Handlers are kept in definition order, and both lookups return the first match.
	 */
	private List<SubBindingViCommandHandler> handlerList = new ArrayList<SubBindingViCommandHandler>();

	private ViSubBindingProcessor normalProcessor;
	private ViSubBindingProcessor insertProcessor;
	private ViSubBindingProcessor commandLineProcessor;

	/**
	 * Appends without checking ids, so a duplicate id is shadowed by the earlier handler.
	 */
	public void putHandler(List<SubBindingViCommandHandler> handlers) {
		handlerList.addAll(handlers);
	}

	/**
	 * IDで指定したハンドラを返す
	 * @param handlerId ハンドラID
	 * @return ハンドラ(無い場合は null)
	 */
	public SubBindingViCommandHandler getViCommandHandlerById(String handlerId) {
		for (SubBindingViCommandHandler handler : handlerList) {
			// handlerId must not be null.
			if (handlerId.equals(handler.getId())) {
				return handler;
			}
		}
		return null;
	}

	/**
	 * キーバッファを処理できるハンドラを、定義順に探して返す
	 * @param buffer キーバッファ
	 * @return ハンドラ(無い場合は null)
	 */
	public SubBindingViCommandHandler getViCommandHandlerFromSub(String buffer) {
		for (SubBindingViCommandHandler handler : handlerList) {
			String prefix = handler.getCommandPrefix();
			// The command-line handlers' prefix is their id, so they are reached only by id.
			if (prefix != null && buffer.contains(prefix) && handler.isHandle(buffer)) {
				return handler;
			}
		}
		return null;
	}

	/**
	 * 入力されたキーをViコマンドIDにする。大文字は "m2+" と小文字にする(例：G は m2+g)
	 * @param key キー
	 * @return ViコマンドID
	 */
	public String getViCommandId(String key) {
		StringBuilder commandId = new StringBuilder(ViConstants.PREFIX_COMMAND_ID);
		// Each upper-case key is spelt separately, so "gG" becomes the command prefix followed by
		// "gm2+g".
		for (char ch : key.toCharArray()) {
			if (Character.isUpperCase(ch)) {
				commandId.append(PREFIX_UPPER_CASE_KEY).append(Character.toLowerCase(ch));
			} else {
				commandId.append(ch);
			}
		}
		return commandId.toString();
	}

	/**
	 * モードのキーイベント処理クラスを返す。処理クラスは作成時にこのクラスをプラグインから取得するため、初めて使う時に作成する。
	 * @param mode モード
	 * @return キーイベント処理クラス
	 */
	public ViSubBindingProcessor getSubBindingProcessor(ViMode mode) {
		// Processors are created on first use and then reused. Any mode other than insert and
		// command line gets the normal processor.
		if (mode.isInsertMode()) {
			if (insertProcessor == null) {
				insertProcessor = new InsertSubBindingProcessor();
			}
			return insertProcessor;
		}
		if (mode.isCommandLineMode()) {
			if (commandLineProcessor == null) {
				commandLineProcessor = new CommandLineSubBindingProcessor();
			}
			return commandLineProcessor;
		}
		if (normalProcessor == null) {
			normalProcessor = new NormalSubBindingProcessor();
		}
		return normalProcessor;
	}
}
