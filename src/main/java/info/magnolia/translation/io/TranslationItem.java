package info.magnolia.translation.io;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Immutable value object containing all the values which are translatable.
 *
 */
public class TranslationItem {

    /**
     * "kk" is the hour in the range 1–24, so midnight prints as 24. "S" is milliseconds.
     */
    private final static String DATE_TIME_PATTERN = "yyyy.MM.dd kk:mm:ss S";
    public final static String[] FIXED_COLUMN_HEADERS = {"Modification date of page", "Key", "Link to page", "Title"};
    /**
     * The four fixed columns plus the "Default language" column, so 5.
     */
    public final static int MINIMAL_NO_OF_COLUMNS = FIXED_COLUMN_HEADERS.length+1;
    public final static String DEFAULT_LANGUAGE_COLUMN = "Default language";
    /**
     * Both export formatting and Builder parsing of date strings go through this shared instance,
     * using the default time zone. The instance is not thread-safe, so each use synchronizes on it.
     */
    public final static DateFormat DATE_FORMAT = new SimpleDateFormat(DATE_TIME_PATTERN);
    private final Calendar lastModificationTime;
    private final String key;
    private final String link;
    private final String masterValue;
    private final String context;
    private final Map<Locale, String> localizedValues;

    private TranslationItem(Calendar lastModificationTime,  String key, String link, String context, String masterValue, Map<Locale, String> localizedValues) {
        this.key = key;
        this.link = link;
        this.context = context;
        this.masterValue = masterValue;
        this.localizedValues = localizedValues;
        this.lastModificationTime = lastModificationTime;
    }

    /**
     * The date on which the content of this item has been last modified.
     */
    public Calendar getLastModificationTime() {
        return lastModificationTime;
    }

    /**
     * Key to identify the value to translate.
     */
    public String getKey() {
        return key;
    }

    /**
     * Link to the rendered content.
     */
    public String getLink() {
        return link;
    }

    /**
     * The default, master, value.
     */
    public String getMasterValue() {
        return masterValue;
    }

    /**
     * Context of the value to translate.
     */
    public String getContext() {
        return context;
    }

    /**
     * Returns null for a locale that has no value.
     */
    public String getLocalizedValue(Locale locale) {
        return localizedValues.get(locale);
    }

    /**
     * Callers get a read-only view, so they cannot change the item's values.
     */
    public Map<Locale, String> getLocalizedValues() {
        return Collections.unmodifiableMap(localizedValues);
    }

    /**
     * Get all locales for which this item contains data.
     */
    public Set<Locale> getLocales() {
        // Only locales that actually carry a value. The fallback locale is never among them on
        // export.
        return Collections.unmodifiableSet(localizedValues.keySet());
    }

    public static class Builder {

        private Calendar lastModificationTime;
        private String key;
        private String link;
        private String masterValue;
        private String context;
        private Map<Locale, String> localizedValues;

        /**
         * Creates a new builder.
         *
         */
        public Builder(String key, String masterValue, String context) {
            this.key = key;
            this.masterValue = masterValue;
            this.context = context;
            this.localizedValues = new HashMap<>();
        }

        public Builder withLink(String link) {
            this.link = link;
            return this;
        }

        /**
         * The string must match DATE_TIME_PATTERN. A string that cannot be parsed becomes an
         * IllegalArgumentException.
         */
        public Builder withLastModificationTime(String lastModificationTimeString) {
            try {
                Calendar lastModificationTime = Calendar.getInstance();
                synchronized (DATE_FORMAT) {
                    lastModificationTime.setTime(DATE_FORMAT.parse(lastModificationTimeString));
                }
                this.lastModificationTime = lastModificationTime;
                return this;
            } catch (ParseException e) {
                throw new IllegalArgumentException(String.format("Could not parse date from string '%s'", lastModificationTimeString), e);
            }
        }

        public Builder withLastModificationTime(Calendar lastModificationTime) {
            this.lastModificationTime = lastModificationTime;
            return this;
        }

        public Builder withLocalizedValues(Map<Locale, String> localizedValues) {
            this.localizedValues.putAll(localizedValues);
            return this;
        }

        public TranslationItem build() {
            // Link and modification time stay null if they were never set.
            return new TranslationItem(lastModificationTime, key, link, context, masterValue, localizedValues);
        }
    }
}
