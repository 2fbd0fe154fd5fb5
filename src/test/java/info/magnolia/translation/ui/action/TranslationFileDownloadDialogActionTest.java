/*
 * Runs the download dialog on the sample site for the csv, googleSpreadsheet, xls and xliff
 * formats and checks the written file. It checks the file name, the header, one row per
 * translatable property in tree order, the localized cells and each row's page modification date.
 * The static constants and helpers have package visibility, and the upload test imports readCsv.
 */
package info.magnolia.translation.ui.action;

import static org.junit.Assert.*;

import au.com.bytecode.opencsv.CSVReader;

import info.magnolia.translation.SampleSiteTestCase;
import info.magnolia.translation.io.TranslationItem;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.input.CloseShieldInputStream;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import standin.Example;

/**
 * Downloads through the Translation app's download dialog, as the example start does, on the
 * sample site: a page with a page dialog, a teaser area found through its template's nested
 * areas, a text component with a composite link field and an upload field, a sub-page; locales
 * en (fallback), de, fr_CH.
 */
public class TranslationFileDownloadDialogActionTest extends SampleSiteTestCase {

    /**
     * Identifiers of the sample nodes. Each key is an identifier followed by ":" and the property
     * name.
     */
    static final String PAGE = "5a000000-0000-4000-8000-000000000001";
    static final String TEASER = "5a000000-0000-4000-8000-000000000003";
    static final String TEXT = "5a000000-0000-4000-8000-000000000005";
    static final String ABOUT = "5a000000-0000-4000-8000-000000000006";
    /**
     * Five fixed columns, the last naming the default language, then one column for each other
     * locale. The readers check these names when a file is uploaded.
     */
    static final String[] HEADER = {"Modification date of page", "Key", "Link to page", "Title", "Default language (en)", "de", "fr_CH"};
    private static final String LINK = "http://localhost:8080/sample.html";

    /**
     * Gives each test a fresh directory for the downloaded file and deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void csvHoldsEveryTranslatablePropertyOfThePageTree() throws Exception {
        // The temporary files whose names start with PAGE are listed before the download so the
        // list can be compared with the one taken afterwards.
        List<Path> tempFiles = tempFiles();
        // A null form path means the fields are taken from the dialogs.
        Path file = Example.download(host, "website", "/sample", "csv", folder.getRoot().toPath(), null);

        // The name is the workspace and the path segments joined by dots, followed by the format's
        // extension.
        assertEquals("website.sample.csv", file.getFileName().toString());
        List<String[]> rows = readCsv(file);
        assertArrayEquals(HEADER, rows.get(0));
        // the navigation title and the link URL are not i18n, the image's upload field type is not supported
        List<List<String>> expected = Arrays.asList(
                Arrays.asList(PAGE + ":title", LINK, "Page: Title", "Welcome", "Willkommen", ""),
                Arrays.asList(PAGE + ":intro", LINK, "Page: Introduction", "We make <b>tea</b>.", "", ""),
                Arrays.asList(TEASER + ":teaserText", LINK, "Teaser: Teaser text", "Read our story", "", ""),
                Arrays.asList(TEXT + ":headline", LINK, "Text: Headline", "Our teas", "", "Nos thés"),
                Arrays.asList(TEXT + ":linkText", LINK, "Text: Link text", "See all teas", "", ""),
                Arrays.asList(ABOUT + ":title", "http://localhost:8080/sample/about.html", "Page: Title", "About us", "", ""));
        // Column 0, the modification date, is left out here and checked separately below through
        // date(), which uses the same DATE_FORMAT.
        List<List<String>> actual = new ArrayList<>();
        for (String[] row : rows.subList(1, rows.size())) {
            actual.add(Arrays.asList(row).subList(1, row.length));
        }
        assertEquals(expected, actual);
        // the component's row carries its page's modification date
        assertEquals(date("2026-11-02T09:30:00Z"), rows.get(4)[0]);
        // Row 6 belongs to the sub-page, so it carries that page's own date.
        assertEquals(date("2026-11-03T14:00:00Z"), rows.get(6)[0]);
        // the temporary export file went with the download stream
        assertEquals(tempFiles, tempFiles());
    }

    @Test
    public void googleSpreadsheetCsvPutsFormulasIntoEmptyTranslationsOnly() throws Exception {
        // The quotes in this title test the formula's escaping.
        host.getSession("website").getNode("/sample/about").setProperty("title", "About \"us\"");

        List<String[]> rows = readCsv(Example.download(host, "website", "/sample", "googleSpreadsheet", folder.getRoot().toPath(), null));

        assertArrayEquals(HEADER, rows.get(0));
        assertEquals("Willkommen", rows.get(1)[5]);
        // An empty translation gets a GoogleTranslate formula whose target is only the language,
        // fr for the fr_CH column. A filled cell such as Willkommen is kept.
        assertEquals("=GoogleTranslate(\"Welcome\",\"en\",\"fr\")", rows.get(1)[6]);
        assertEquals("Nos thés", rows.get(4)[6]);
        // Each quote in the source is doubled inside the formula string: About "us" becomes "About
        // ""us""".
        assertEquals("=GoogleTranslate(\"About \"\"us\"\"\",\"en\",\"de\")", rows.get(6)[5]);
    }

    @Test
    public void xlsHoldsTheRowsWithLinksToThePages() throws Exception {
        Path file = Example.download(host, "website", "/sample", "xls", folder.getRoot().toPath(), null);

        assertEquals("website.sample.xls", file.getFileName().toString());
        try (HSSFWorkbook workbook = new HSSFWorkbook(Files.newInputStream(file))) {
            HSSFSheet sheet = workbook.getSheetAt(0);
            // getLastRowNum is zero-based, so 6 means the header plus six item rows.
            assertEquals(6, sheet.getLastRowNum());
            assertEquals("Default language (en)", sheet.getRow(0).getCell(4).getStringCellValue());
            // The header's link column has no hyperlink, while the data cells of column 2 link to
            // their page.
            assertNull(sheet.getRow(0).getCell(2).getHyperlink());
            assertEquals(TEXT + ":headline", sheet.getRow(4).getCell(1).getStringCellValue());
            assertEquals("Nos thés", sheet.getRow(4).getCell(6).getStringCellValue());
            assertEquals(LINK, sheet.getRow(4).getCell(2).getHyperlink().getAddress());
        }
    }

    @Test
    public void xliffZipHoldsOneDocumentPerLocale() throws Exception {
        Path file = Example.download(host, "website", "/sample", "xliff", folder.getRoot().toPath(), null);

        assertEquals("website.sample.zip", file.getFileName().toString());
        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(file))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                entries.add(entry.getName());
                // parse shields the zip stream, so the parser closing its input does not end the
                // reading of later entries.
                Document document = parse(zip);
                Element fileElement = (Element) document.getElementsByTagName("file").item(0);
                assertEquals("en", fileElement.getAttribute("source-language"));
                // Each entry is named after its target locale followed by .xlf.
                assertEquals(entry.getName().replace(".xlf", ""), fileElement.getAttribute("target-language"));
                assertEquals(6, document.getElementsByTagName("trans-unit").getLength());
                Element title = (Element) document.getElementsByTagName("trans-unit").item(0);
                assertEquals(PAGE + ":title", title.getAttribute("id"));
                assertEquals("Page: Title", title.getAttribute("resname"));
                assertEquals(date("2026-11-02T09:30:00Z"), title.getAttribute("extradata"));
                assertEquals("Welcome", text(title, "source"));
                // Only de has a translation of the title. The fr_CH target is empty.
                assertEquals(entry.getName().equals("de.xlf") ? "Willkommen" : "", text(title, "target"));
                assertEquals(LINK, text(title, "note"));
            }
        }
        // There is one document per non-default locale and none for en.
        assertEquals(Arrays.asList("de.xlf", "fr_CH.xlf"), entries);
    }

    @Test
    public void workspaceRootDownloadIsNamedAfterTheWorkspace() throws Exception {
        // Downloading the workspace root gives a file named after the workspace alone.
        Path file = Example.download(host, "website", "/", "csv", folder.getRoot().toPath(), null);

        assertEquals("website.csv", file.getFileName().toString());
        // Seven rows, the header plus six items, the same count as the /sample download.
        assertEquals(7, readCsv(file).size());
    }

    @Test
    public void formPathExportsThroughTheDetailSubAppsForm() throws Exception {
        // The form path makes the export take the contact's fields from the detail sub-app's form.
        Path file = Example.download(host, "contacts", "/jane", "csv", folder.getRoot().toPath(), "/modules/sample/apps/contacts/subApps/detail/editor/form");

        List<String[]> rows = readCsv(file);
        assertEquals(2, rows.size());
        // The title column uses the app name, contacts, as its context prefix.
        assertArrayEquals(new String[] {date("2026-11-04T08:00:00Z"), "5a000000-0000-4000-8000-000000000101:jobTitle", "http://localhost:8080/jane.html",
                "contacts: Job title", "Tea taster", "Teeverkosterin", ""}, rows.get(1));
    }

    @Test
    public void missingFormatStopsTheDownloadWithTheValidatorsMessage() throws Exception {
        // With no format chosen, the download returns null and the validator's warning is shown
        // instead.
        assertNull(Example.download(host, "website", "/sample", null, folder.getRoot().toPath(), null));

        assertEquals(Arrays.asList("WARNING: File format: this field is required."), host.getUiContext().getNotifications());
    }

    static List<String[]> readCsv(Path file) throws Exception {
        try (CSVReader reader = new CSVReader(Files.newBufferedReader(file))) {
            return reader.readAll();
        }
    }

    /**
     * Lists the temporary directory and keeps only the names that start with PAGE.
     */
    private static List<Path> tempFiles() throws Exception {
        try (Stream<Path> files = Files.list(Paths.get(System.getProperty("java.io.tmpdir")))) {
            return files.filter(p -> p.getFileName().toString().startsWith(PAGE)).collect(Collectors.toList());
        }
    }

    /**
     * Formats with TranslationItem.DATE_FORMAT, so the expected text follows whatever pattern and
     * zone the export uses.
     */
    static String date(String instant) {
        return TranslationItem.DATE_FORMAT.format(Date.from(Instant.parse(instant)));
    }

    static Document parse(InputStream in) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(CloseShieldInputStream.wrap(in));
    }

    /**
     * Text of the first descendant with that name, "" for an empty element.
     */
    private static String text(Element unit, String child) {
        return unit.getElementsByTagName(child).item(0).getTextContent();
    }
}
