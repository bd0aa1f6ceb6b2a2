/*
 * Tries each server pattern strictly, in turn, and formats the first match with English month
 * abbreviations; null gives null.
 */
package library.com.core23library.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns a server date ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") into the display form
 * ("dd MMM yyyy", e.g. "05 Mar 2016"). Text that does not parse comes back unchanged.
 */
public class DateFormatter {

	private static final String[] SERVER_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
	private static final String DISPLAY_FORMAT = "dd MMM yyyy";

	public static String format(String date) {
		if (date == null) {
			return null;
		}
		for (String pattern : SERVER_FORMATS) {
			// New formatters are built on each call, since SimpleDateFormat is not thread-safe.
			// Non-lenient parsing rejects dates such as 2016-02-30, and parse ignores any text
			// after a valid date.
			SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.US);
			parser.setLenient(false);
			try {
				Date parsed = parser.parse(date.trim());
				return new SimpleDateFormat(DISPLAY_FORMAT, Locale.US).format(parsed);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return date;
	}
}
