/*
 * Builds one XLIFF 1.2 DOM document per supported locale in memory, keyed by the locale's
 * toString. Each document is given an xliff/file/header/body skeleton when the writer is
 * constructed. Every row after a locale's first becomes a trans-unit in that locale's body,
 * holding the source text, that locale's translation and the link as a note. The first row each
 * locale receives is dropped as the header, so writeHeaderRow must come before any writeRow, or
 * the first item is lost. close serializes each document as its own entry of a zip archive written
 * to the given stream.
 */
package info.magnolia.translation.io.writer;

import info.magnolia.cms.i18n.I18nContentSupport;
import info.magnolia.translation.io.TranslationItem;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.inject.Inject;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Export to XLIFF.
 * <img src="../../../../resources/xliff_example.png">
 *
 */
public class XliffTranslationItemWriter extends AbstractTranslationItemWriter {
    /**
     * Value written into the original attribute of every file element.
     */
    private static final String ORIGINAL_STRING = "magnolia.export";
    private static final String XLIFF_NAMESPACE = "urn:oasis:names:tc:xliff:document:1.2";
    private final Map<String, Document> xmlDocuments;
    private final Map<String, Element> bodies;
    private final Map<String, Boolean> skipHeader;
    /**
     * This field initializer runs right after the super constructor and before the constructor
     * body, so sourceLocale is already set when initSingle reads this value. A null sourceLocale
     * throws here.
     */
    private final String sourceLanguage = this.sourceLocale.toString();
    private final ZipOutputStream zipOutputStream;

    @Inject
    public XliffTranslationItemWriter(I18nContentSupport i18nContentSupport,
                                      OutputStream outputStream,
                                      Locale[] supportedLocales,
                                      Locale sourceLocale) {
        super(i18nContentSupport, outputStream, supportedLocales, sourceLocale);
        this.xmlDocuments = new HashMap<>();
        this.bodies = new HashMap<>();
        this.skipHeader = new HashMap<>();
        // Nothing reaches the caller's stream until close, because all XML is held in the DOM
        // documents until then.
        this.zipOutputStream = new ZipOutputStream(this.outputStream);

        // init for each locale
        for (Locale locale : this.supportedLocales) {
            // skip header rows by default
            skipHeader.put(locale.toString(), Boolean.TRUE);
            // Each locale starts with skipHeader set to TRUE and an empty document, so every later
            // map lookup by locale string finds an entry.
            initSingle(locale);
        }
    }

    /**
     * This implementation of writeNextRow takes the array of column values and calls writeNextRowSingle logic for each
     * locale file. We remove the first five columns which are common on purpose and add each locale value individually.
     */
    @Override
    protected void writeNextRow(String[] columnValues) {
        // i tracks the locale's position, so each locale gets the value in column
        // MINIMAL_NO_OF_COLUMNS + i, matching the header order.
        int i = 0;
        for (Locale locale : supportedLocales) {
            // Every locale receives the whole array for the shared fixed columns, plus its own
            // value separately.
            writeNextRowSingle(locale, columnValues, columnValues[TranslationItem.MINIMAL_NO_OF_COLUMNS + i]);
            i++;
        }
    }

    /**
     * Creates the XLIFF xml files, one per locale.
     *
     * @throws java.io.IOException when closing or writing files fails
     * @throws java.lang.RuntimeException when transforming to the output stream fails
     */
    @Override
    public void close() throws IOException {
        try {
            final TransformerFactory transformerFactory = TransformerFactory.newInstance();
            final Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // A single writer over the zip stream is reused for every entry, so each document's
            // XML goes into whichever entry is currently open.
            final StreamResult streamResult = new StreamResult(new OutputStreamWriter(zipOutputStream, StandardCharsets.UTF_8.name()));

            for (Locale locale : supportedLocales) {
                // Entry names come from the locale string, for example de_CH.xlf.
                ZipEntry zipEntry = new ZipEntry(String.format("%s.xlf", locale.toString()));
                zipOutputStream.putNextEntry(zipEntry);
                Document xmlDocument = xmlDocuments.get(locale.toString());
                final DOMSource source = new DOMSource(xmlDocument);
                transformer.transform(source, streamResult);
                zipOutputStream.closeEntry();
            }
            // finish writes the zip directory without closing the caller's stream, so that stream
            // stays open after close.
            zipOutputStream.finish();
        } catch (TransformerException e) {
            // close may only throw IOException, so transform failures are wrapped in an unchecked
            // exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Create the empty XLIFF file.
     *
     * @throws java.lang.RuntimeException when DocumentBuilderFactory.newDocumentBuilder() fails
     */
    private void initSingle(Locale locale) {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document xmlDocument = documentBuilder.newDocument();
            // The document is registered before it is filled, and writeNextRowSingle looks it up
            // by the same locale string.
            xmlDocuments.put(locale.toString(), xmlDocument);

            Element xliffRoot = xmlDocument.createElement("xliff");
            xliffRoot.setAttribute("version", "1.2");
            // xmlns is set as a plain attribute on an element created without a namespace, so the
            // serialized root carries the XLIFF default-namespace declaration.
            xliffRoot.setAttribute("xmlns", XLIFF_NAMESPACE);
            xmlDocument.appendChild(xliffRoot);

            Element file = xmlDocument.createElement("file");
            file.setAttribute("original", ORIGINAL_STRING);
            // source-language and target-language take full locale strings, such as en_US, not
            // just language codes.
            file.setAttribute("source-language", sourceLanguage);
            file.setAttribute("target-language", locale.toString());
            file.setAttribute("datatype", "html");
            xliffRoot.appendChild(file);

            Element header = xmlDocument.createElement("header");
            file.appendChild(header);

            Element body = xmlDocument.createElement("body");
            file.appendChild(body);
            // The body is kept so writeNextRowSingle can append trans-units without searching the
            // document.
            bodies.put(locale.toString(), body);


        } catch (ParserConfigurationException ex) {
            throw new RuntimeException(ex);
        }

    }

    /**
     * Writes the next trans-unit to the XLIFF body. Skips the header column.
     */
    private void writeNextRowSingle(Locale locale, String[] columnValues, String localeValue) {
        // A row too short to hold the fixed columns plus one locale value is ignored and does not
        // use up the header skip.
        if (columnValues == null || columnValues.length < TranslationItem.MINIMAL_NO_OF_COLUMNS + 1) {
            return;
        }

        // The flag is per locale, and each locale's first accepted row is discarded once, because
        // the header row passes through here too.
        if (skipHeader.get(locale.toString())) {
            skipHeader.put(locale.toString(), Boolean.FALSE);
            return;
        }

        // treat <null> source and translation values as empty strings
        String date = columnValues[0];
        String key = columnValues[1];
        String link = columnValues[2];
        String title = columnValues[3];
        // A null source or translation becomes an empty string, so source and target always get a
        // text node.
        String deflang = columnValues[4] != null ? columnValues[4] : StringUtils.EMPTY;
        String translation = localeValue != null ? localeValue : StringUtils.EMPTY;

        Element transUnit = xmlDocuments.get(locale.toString()).createElement("trans-unit");
        transUnit.setAttribute("id", key);
        // we use the title as resname
        transUnit.setAttribute("resname", title);
        // extradata is added only when a date is present.
        if (date != null) {
            transUnit.setAttribute("extradata", date);
        }


        // trans-unit source
        Element source = xmlDocuments.get(locale.toString()).createElement("source");
        // The source carries the source locale string and the target carries the target locale
        // string as xml:lang.
        source.setAttribute("xml:lang", sourceLanguage);
        Text orig = xmlDocuments.get(locale.toString()).createTextNode(deflang);
        source.appendChild(orig);
        transUnit.appendChild(source);

        // trans-unit target
        Element target = xmlDocuments.get(locale.toString()).createElement("target");
        target.setAttribute("xml:lang", locale.toString());
        Text targetData = xmlDocuments.get(locale.toString()).createTextNode(translation);
        target.appendChild(targetData);
        transUnit.appendChild(target);

        // trans-unit note
        Element note = xmlDocuments.get(locale.toString()).createElement("note");
        // The note holds the link column as text.
        Text noteLink = xmlDocuments.get(locale.toString()).createTextNode(link);
        note.appendChild(noteLink);
        transUnit.appendChild(note);

        // append trans-unit to body
        bodies.get(locale.toString()).appendChild(transUnit);
    }
}
