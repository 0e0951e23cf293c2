/*
 * Jumps to the line stored for a mark. The marker named by the specified character is read from
 * the session, and its LINE_NUMBER attribute is parsed as a 1-based line. The caret then goes to
 * the start of that line after a document-to-widget offset conversion. The result is false when no
 * marker exists or the attribute is not all digits.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * 特定のマークに対応した行に移動する<br>
 * <br>
 */
public class ToTheLineOfMark extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, IDocument realText, StyledText styledText)
            throws Exception {
        boolean result = false;

        char specifiedChar = parameter.getSpecifiedChar();

        IMarker marker = session.getMarker(String.valueOf(specifiedChar));
        if (marker == null) {
            return result;
        }
        String lineNumberStr = marker.getAttribute(IMarker.LINE_NUMBER).toString();
        // The attribute is checked as a string, so only a plain run of digits is parsed. A sign or
        // any other text leaves the caret in place and returns false.
        if (NumberUtils.isDigits(lineNumberStr)) {

            int lineNumber = NumberUtils.toInt(lineNumberStr) - 1;
            // A stored 0 or a negative value leaves the caret where it is. Lines past the end of
            // the document go to the last line.
            if (lineNumber >= 0) {

                // For example, a stored 50 in a 30-line document gives index 49, which is clamped
                // to 29.
                int modelLineOffset = realText.getLineOffset(Math.min(lineNumber, realText.getNumberOfLines() - 1));
                int widgetLineOffset = OffsetCalcUtil.modelOffset2WidgetOffset(session.getEditor(), realText,
                        modelLineOffset);
                styledText.setCaretOffset(widgetLineOffset);
                result = true;
            }
        }

        return result;
    }

}
