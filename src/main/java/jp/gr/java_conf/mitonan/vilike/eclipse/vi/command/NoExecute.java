/*
 * Command logic that leaves the document and caret untouched and returns true, for unsupported
 * options and unregistered logic ids.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command;

import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * 何も実行しないコマンドロジックです(未対応のオプション、未登録のロジックID)。
 *
 */
public class NoExecute extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, IDocument realText, StyledText styledText) {
        return true;
    }
}
