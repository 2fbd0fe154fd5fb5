package info.magnolia.translation.io.reader;

import info.magnolia.translation.io.IllegalFormatException;
import info.magnolia.translation.io.TranslationItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.NotOLE2FileException;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;

/**
 * Import from the first sheet of an Excel workbook, as written by
 * {@link info.magnolia.translation.io.writer.XlsTranslationItemWriter}.
 */
public class XlsTranslationItemReader extends AbstractTranslationItemReader {

    @Inject
    public XlsTranslationItemReader(InputStream inputStream, String encoding) {
        super(inputStream, encoding);
    }

    @Override
    public TranslationItem[] read() throws IOException {
        final List<String[]> rows = new ArrayList<>();
        try (HSSFWorkbook workbook = new HSSFWorkbook(inputStream)) {
            final DataFormatter dataFormatter = new DataFormatter();
            int headerWidth = 0;
            for (Row row : workbook.getSheetAt(0)) {
                // Blank trailing cells are not stored, so a data row is padded to the header's
                // width. A missing cell is formatted as "".
                final String[] values = new String[Math.max(row.getLastCellNum(), headerWidth)];
                for (int i = 0; i < values.length; i++) {
                    values[i] = dataFormatter.formatCellValue(row.getCell(i));
                }
                if (rows.isEmpty()) {
                    headerWidth = values.length;
                }
                rows.add(values);
            }
        } catch (NotOLE2FileException e) {
            // Thrown for an empty input too.
            throw new IllegalFormatException("The input is not an XLS workbook", e);
        }
        return toTranslationItems(rows);
    }
}
