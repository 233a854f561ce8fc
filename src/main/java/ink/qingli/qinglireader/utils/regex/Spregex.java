package ink.qingli.qinglireader.utils.regex;

import java.util.regex.Pattern;

/**
 * Links in user text. spHtml finds links to the app's own site (reader.example and its
 * subdomains), which open inside the app; spSearch finds #topic# words, which open a search.
 */
public class Spregex {
    public static final Pattern spHtml = Pattern.compile("https?://([a-zA-Z0-9-]+\\.)*reader\\.example(/[\\w\\-./?%&=#~+:@]*)?");
    public static final Pattern spSearch = Pattern.compile("#[^#\\s]+#");
}
