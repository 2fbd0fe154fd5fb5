/*
 * Downloads the sample site in one format, edits cells or XML text, uploads the file through
 * Example.upload and then checks the stored properties, the notifications, the confirmations and
 * the workbench. A localized value is stored under the property name plus "_" plus the locale, for
 * example headline_de. The import options overwriteExistingValues and importEmptyValues control
 * whether existing values are replaced and whether empty cells are written. Notifications pile up
 * across uploads within one test, so lastNotification reads the newest one.
 */
package info.magnolia.translation.ui.action;

import static info.magnolia.translation.ui.action.TranslationFileDownloadDialogActionTest.readCsv;
import static org.junit.Assert.*;

import au.com.bytecode.opencsv.CSVWriter;

import info.magnolia.translation.SampleSiteTestCase;
import info.magnolia.ui.actionbar.ActionbarPresenter;
import info.magnolia.ui.api.event.ContentChangedEvent;
import info.magnolia.ui.vaadin.integration.jcr.JcrItemUtil;
import info.magnolia.ui.workbench.WorkbenchPresenter;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.jcr.Node;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Example;

/**
 * Uploads through the Translation app's upload action, dialog and command, as the example start
 * does, of files downloaded from the sample site and filled in by hand.
 */
public class TranslationFileUploadDialogActionTest extends SampleSiteTestCase {

    private static final String SUCCESS = "INFO: The translation file has been imported.";
    private static final String ILLEGAL_COLUMN = "ERROR: The translation file could not be imported: a column name is not the expected one.";
    private static final String ILLEGAL_FORMAT = "ERROR: The translation file could not be imported: it is not in the expected format.";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void csvUploadWritesTranslationsBackAndSelectsThePage() throws Exception {
        List<Object> changed = new ArrayList<>();
        // Records the item id of every ContentChangedEvent that the upload fires.
        host.getAdminCentralEventBus().addHandler(ContentChangedEvent.class, (ContentChangedEvent.Handler) event -> changed.add(event.getItemId()));
        Path csv = download("csv");
        List<String[]> rows = readCsv(csv);
        // Row 3 is the teaser and row 4 is the text headline. Column 5 is de.
        rows.get(3)[5] = "Lesen Sie unsere Geschichte";
        rows.get(4)[5] = "Unsere Tees";
        writeCsv(csv, rows);

        upload(csv);

        assertEquals("Lesen Sie unsere Geschichte", value("/sample/content/teaser", "teaserText_de"));
        assertEquals("Unsere Tees", value("/sample/main/text0", "headline_de"));
        // The existing fr_CH value survives the upload.
        assertEquals("Nos thés", value("/sample/main/text0", "headline_fr_CH"));
        // By default an empty cell writes nothing, so intro_de is never created.
        assertFalse(node("/sample").hasProperty("intro_de"));
        assertEquals(Arrays.asList(SUCCESS), host.getUiContext().getNotifications());
        WorkbenchPresenter workbench = host.getComponents().getComponent(WorkbenchPresenter.class);
        // The upload refreshes the workbench once and selects the page the imported items belong
        // to.
        assertEquals(1, workbench.getRefreshCount());
        assertEquals(JcrItemUtil.getItemId(node("/sample")), workbench.getSelectedItemId());
        assertEquals(Arrays.asList(workbench.getSelectedItemId()), changed);
        // no image provider is configured, so the preview stays as it is
        assertNull(host.getComponents().getComponent(ActionbarPresenter.class).getPreview());
    }

    @Test
    public void xlsUploadOfAFileNamedAfterNoNodeNamesTheFileAndWritesTranslationsBack() throws Exception {
        // Renamed to notes.xls so the name matches no node. The confirmation then names the file
        // itself.
        Path xls = Files.move(download("xls"), folder.getRoot().toPath().resolve("notes.xls"));
        try (HSSFWorkbook workbook = new HSSFWorkbook(Files.newInputStream(xls))) {
            workbook.getSheetAt(0).getRow(3).getCell(5).setCellValue("Lesen Sie unsere Geschichte");
            try (OutputStream out = Files.newOutputStream(xls)) {
                workbook.write(out);
            }
        }

        upload(xls);

        assertEquals(Arrays.asList("The translations in notes.xls will be imported."), host.getUiContext().getConfirmations());
        assertEquals("Lesen Sie unsere Geschichte", value("/sample/content/teaser", "teaserText_de"));
        assertEquals(Arrays.asList(SUCCESS), host.getUiContext().getNotifications());
    }

    @Test
    public void xliffZipUploadImportsEveryLocale() throws Exception {
        Path zip = download("xliff");
        List<String> documents = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
                String locale = entry.getName().replace(".xlf", "");
                // Fills only the empty self-closed targets. This depends on the writer's exact
                // serialization of an empty target, so the de title, which already holds
                // Willkommen, is left alone.
                documents.add(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("<target xml:lang=\"" + locale + "\"/>", "<target xml:lang=\"" + locale + "\">" + locale + "!</target>"));
            }
        }
        // The documents are written back in download order, de then fr_CH, matching the entry
        // names.
        writeZip(zip, documents.get(0), documents.get(1));

        upload(zip);

        assertEquals("de!", value("/sample/content/teaser", "teaserText_de"));
        assertEquals("fr_CH!", value("/sample/content/teaser", "teaserText_fr_CH"));
        assertEquals("Willkommen", value("/sample", "title_de"));
        // The sub-page's fr_CH title was empty and is now filled from its document.
        assertEquals("fr_CH!", value("/sample/about", "title_fr_CH"));
        assertEquals(Arrays.asList(SUCCESS), host.getUiContext().getNotifications());
    }

    @Test
    public void existingValuesAreOverwrittenOnlyWhenAsked() throws Exception {
        Path csv = download("csv");
        List<String[]> rows = readCsv(csv);
        // Row 1 is the page title. Its de cell is changed from the stored Willkommen.
        rows.get(1)[5] = "Hallo";
        writeCsv(csv, rows);

        upload(csv);
        // Without overwriteExistingValues, the stored value is kept.
        assertEquals("Willkommen", value("/sample", "title_de"));

        upload(csv, "overwriteExistingValues");
        assertEquals("Hallo", value("/sample", "title_de"));
    }

    @Test
    public void emptyValuesAreImportedOnlyWhenAsked() throws Exception {
        Path csv = download("csv");

        upload(csv);
        assertFalse(node("/sample").hasProperty("intro_de"));

        upload(csv, "importEmptyValues");
        // importEmptyValues creates intro_de as an empty string but still leaves the existing
        // title alone.
        assertEquals("", value("/sample", "intro_de"));
        assertEquals("Willkommen", value("/sample", "title_de"));

        List<String[]> rows = readCsv(csv);
        rows.get(1)[5] = "";
        writeCsv(csv, rows);
        // Clearing a stored value needs both options, because the empty cell is otherwise skipped
        // or not allowed to overwrite.
        upload(csv, "importEmptyValues", "overwriteExistingValues");
        assertEquals("", value("/sample", "title_de"));
    }

    @Test
    public void keyOfADeletedNodeIsSkippedAndTheRestImported() throws Exception {
        Path csv = download("csv");
        List<String[]> rows = readCsv(csv);
        rows.get(3)[5] = "Lesen Sie unsere Geschichte";
        rows.get(4)[5] = "Unsere Tees";
        writeCsv(csv, rows);
        // Removing and saving the text node leaves its keys pointing at no node. Those rows are
        // skipped while the teaser row is still imported.
        node("/sample/main/text0").remove();
        node("/sample").getSession().save();

        upload(csv);

        assertEquals("Lesen Sie unsere Geschichte", value("/sample/content/teaser", "teaserText_de"));
        assertEquals(Arrays.asList(SUCCESS), host.getUiContext().getNotifications());
    }

    @Test
    public void brokenFilesEndInTheirMessagesAndImportNothing() throws Exception {
        Path csv = download("csv");
        List<String[]> rows = readCsv(csv);
        // This edit is repeated in every failing upload below, and the final check shows that none
        // of them stored it.
        rows.get(3)[5] = "Lesen Sie unsere Geschichte";

        // A renamed fixed column fails the header check.
        rows.get(0)[1] = "Schlüssel";
        assertUploadFails(csv, rows, ILLEGAL_COLUMN);
        rows.get(0)[1] = "Key";
        // A locale column that LocaleUtils cannot parse fails as well.
        rows.get(0)[6] = "swiss french";
        assertUploadFails(csv, rows, ILLEGAL_COLUMN);
        rows.get(0)[6] = "fr_CH";
        // A two-cell row is shorter than the fixed columns, which is a format error rather than a
        // column error.
        rows.add(new String[] {"2026.11.02 09:30:00 0", "key"});
        assertUploadFails(csv, rows, ILLEGAL_FORMAT);

        Path zip = folder.getRoot().toPath().resolve("website.sample.zip");
        // One entry's root is not xliff and the other is not XML, so both are format errors.
        writeZip(zip, "<html><body>not a translation file</body></html>", "no XML at all");
        upload(zip);
        assertEquals(ILLEGAL_FORMAT, lastNotification());

        // The .txt extension matches no importer, so only the generic message is shown.
        Path txt = Files.copy(csv, csv.resolveSibling("website.sample.txt"));
        upload(txt);
        assertEquals("ERROR: The translation file could not be imported.", lastNotification());
        assertFalse(node("/sample/content/teaser").hasProperty("teaserText_de"));
    }

    @Test
    public void missingFileStopsTheUploadWithTheValidatorsMessage() throws Exception {
        // A missing file stops the upload at the validator, so the workbench is never refreshed.
        Example.upload(host, "website", null);

        assertEquals(Arrays.asList("WARNING: Translation file: this field is required."), host.getUiContext().getNotifications());
        assertEquals(0, host.getComponents().getComponent(WorkbenchPresenter.class).getRefreshCount());
    }

    private void assertUploadFails(Path csv, List<String[]> rows, String message) throws Exception {
        writeCsv(csv, rows);
        upload(csv);
        assertEquals(message, lastNotification());
    }

    private String lastNotification() {
        List<String> notifications = host.getUiContext().getNotifications();
        return notifications.get(notifications.size() - 1);
    }

    private Path download(String format) throws Exception {
        return Example.download(host, "website", "/sample", format, folder.getRoot().toPath(), null);
    }

    /**
     * importOptions are the names of the options to tick in the dialog.
     */
    private void upload(Path file, String... importOptions) throws Exception {
        Example.upload(host, "website", file.toFile(), importOptions);
    }

    private Node node(String path) throws Exception {
        return host.getSession("website").getNode(path);
    }

    private String value(String path, String property) throws Exception {
        return node(path).getProperty(property).getString();
    }

    /**
     * Overwrites the downloaded file in place with the edited rows.
     */
    private static void writeCsv(Path csv, List<String[]> rows) throws Exception {
        try (CSVWriter writer = new CSVWriter(Files.newBufferedWriter(csv))) {
            writer.writeAll(rows);
        }
    }

    /**
     * Entry names carry the locale, matching the names the xliff export writes.
     */
    private static void writeZip(Path zip, String de, String frCh) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("de.xlf"));
            out.write(de.getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("fr_CH.xlf"));
            out.write(frCh.getBytes(StandardCharsets.UTF_8));
        }
    }
}
