/*
 * Builds a legacy Excel workbook (HSSF) with one sheet in memory and adds one row per writeNextRow
 * call, in call order, with every cell as rich text. In every row after the first, the link cell
 * in column 2 also gets a URL hyperlink. Nothing reaches the stream until close writes the whole
 * workbook and then closes the stream.
 */
package info.magnolia.translation.io.writer;

import info.magnolia.cms.i18n.I18nContentSupport;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCreationHelper;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Export to Excel.
 *
 * <img src="../../../../resources/xls_example.png">
 *
 */
public class XlsTranslationItemWriter extends AbstractTranslationItemWriter {
    private final HSSFWorkbook xlsWorkbook;
    private final HSSFSheet xlsSheet;
    /**
     * Zero-based index of the next sheet row, so the header lands in row 0.
     */
    private int nextRowIndex = 0;

    @Inject
    public XlsTranslationItemWriter(I18nContentSupport i18nContentSupport,
                                    OutputStream outputStream,
                                    Locale[] locales,
                                    Locale sourceLocale) {
        super(i18nContentSupport, outputStream, locales, sourceLocale);

        xlsWorkbook = new HSSFWorkbook();
        xlsSheet = xlsWorkbook.createSheet();
    }

    @Override
    protected void writeNextRow(String[] columnValues) {
        // The post-increment creates the row at the old index. Afterwards, nextRowIndex > 1 means
        // this is not the first row. Header: row 0, index becomes 1, no link. First item: row 1,
        // index becomes 2, link added.
        HSSFRow row = xlsSheet.createRow(nextRowIndex++);

        for (int i = 0; i < columnValues.length; i++) {
            HSSFCell cell = row.createCell(i);
            cell.setCellValue(new HSSFRichTextString(columnValues[i]));
            // Column 2 holds the link written by the base class's writeRow. In the header row it
            // holds a column name, so no hyperlink is made there.
            if (nextRowIndex > 1 && i == 2) {
                HSSFCreationHelper createHelper = xlsWorkbook.getCreationHelper();
                HSSFHyperlink link = createHelper.createHyperlink(HyperlinkType.URL);
                // The cell's own text is used as the hyperlink target.
                link.setAddress(columnValues[i]);
                cell.setHyperlink(link);
            }
        }
    }

    @Override
    public void close() throws IOException {
        // store file and close stream
        xlsWorkbook.write(outputStream);
        // Unlike the other writers here, this one closes the caller's stream itself after writing
        // the workbook.
        outputStream.close();
    }
}
