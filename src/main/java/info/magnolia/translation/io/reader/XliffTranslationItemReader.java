/*
 * Parses one XLIFF document from the shielded upload stream into translation items for a single
 * locale, the target-language of its first file element. Each trans-unit becomes one item: its id
 * attribute is the key, the source text is the default-language value, resname is the title, note
 * is the link and the target text is the only localized value. A non-empty extradata attribute
 * becomes the last modification time. Unlike the CSV and XLS readers, it builds the items itself
 * and never calls toTranslationItems, so no header row is checked.
 */
package info.magnolia.translation.io.reader;

import info.magnolia.translation.io.IllegalFormatException;
import info.magnolia.translation.io.TranslationItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Locale;

import javax.inject.Inject;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Import from one XLIFF document, one locale, as written by
 * {@link info.magnolia.translation.io.writer.XliffTranslationItemWriter}.
 */
public class XliffTranslationItemReader extends AbstractTranslationItemReader {

    @Inject
    public XliffTranslationItemReader(InputStream inputStream, String encoding) {
        super(inputStream, encoding);
    }

    /**
     * @throws IllegalFormatException when the input is not XML, its root is not xliff, or it has
     * no file with a target-language
     * @throws java.lang.RuntimeException when DocumentBuilderFactory.newDocumentBuilder() fails
     */
    @Override
    public TranslationItem[] read() throws IOException {
        // Declared before the try so that the catch blocks can leave by throwing and the variable
        // is definitely assigned afterwards.
        final Document document;
        try {
            // The XML declaration names the encoding.
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
        } catch (SAXException e) {
            // Malformed input surfaces as an IllegalFormatException, which is an IOException, so
            // callers report it as a format error like the other readers' errors.
            throw new IllegalFormatException("The input is not XML", e);
        } catch (ParserConfigurationException e) {
            // A parser that cannot be configured is a setup problem rather than a problem with the
            // input, so it is not reported as a format error.
            throw new RuntimeException(e);
        }

        final Element root = document.getDocumentElement();
        // getTagName returns the qualified name, so a prefixed root such as x:xliff does not
        // match.
        if (!"xliff".equals(root.getTagName())) {
            throw new IllegalFormatException(String.format("Expected root element 'xliff' but got '%s'", root.getTagName()));
        }
        // Only the first file element anywhere below the root is read. item(0) returns null when
        // there is none, and the next check handles that case.
        final Element file = (Element) root.getElementsByTagName("file").item(0);
        // getAttribute returns "" for a missing attribute, so this one check covers both an absent
        // and an empty target-language.
        if (file == null || StringUtils.isEmpty(file.getAttribute("target-language"))) {
            throw new IllegalFormatException("The input has no file element with a target-language");
        }
        final Locale locale = LocaleUtils.toLocale(file.getAttribute("target-language"));

        // getElementsByTagName lists the descendants in document order, so the items keep the
        // order of the trans-units in the file.
        final NodeList transUnits = file.getElementsByTagName("trans-unit");
        final TranslationItem[] translationItems = new TranslationItem[transUnits.getLength()];
        for (int i = 0; i < translationItems.length; i++) {
            final Element transUnit = (Element) transUnits.item(i);
            final TranslationItem.Builder builder = new TranslationItem.Builder(transUnit.getAttribute("id"), getText(transUnit, "source"), transUnit.getAttribute("resname"))
                    .withLink(getText(transUnit, "note"))
                    .withLocalizedValues(Collections.singletonMap(locale, getText(transUnit, "target")));
            // A missing extradata attribute reads as "" and leaves the modification time unset on
            // the item.
            if (StringUtils.isNotEmpty(transUnit.getAttribute("extradata"))) {
                builder.withLastModificationTime(transUnit.getAttribute("extradata"));
            }
            translationItems[i] = builder.build();
        }
        return translationItems;
    }

    /**
     * The text of the trans-unit's child element, "" when it is empty.
     */
    private String getText(Element transUnit, String elementName) {
        // Takes the first descendant with that name, so each trans-unit needs a source, a note and
        // a target element. An empty element such as <target/> yields "".
        return transUnit.getElementsByTagName(elementName).item(0).getTextContent();
    }
}
