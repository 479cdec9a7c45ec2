/*
 * Provides fixed arrays of two-letter country codes, and a list of all ISO countries as
 * English-language Locales ordered by the country name shown in the user's message locale. A
 * static block fills COUNTRIES_ALL once from the two fixed arrays plus "US". Each call to
 * getSortedCountries builds a new Vector by insertion sort.
 */
package app.ui.order;

import java.util.Locale;
import java.util.Vector;

import suite.desktop.util.i18n.Messages;

public class CountryList
{

  public final static String[] COUNTRIES_EU =
  {
    "AT", "BE", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR",
    "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
    "SK", "SI", "ES", "SE", "GB"
  };
  public final static String[] COUNTRIES_OTHER =
  {
    "CH", "NO"
  };
  public final static String[] COUNTRIES_ALL;
  static {
    // The extra slot holds "US". With 25 + 2 + 1 there are 28 slots, and index ends at 28, so
    // every slot is filled.
    COUNTRIES_ALL = new String[COUNTRIES_EU.length + COUNTRIES_OTHER.length + 1];
    int index = 0;
    for (int c = 0; c < COUNTRIES_EU.length; c ++) {
      COUNTRIES_ALL[index++] = COUNTRIES_EU[c];
    }
    for (int c = 0; c < COUNTRIES_OTHER.length; c ++) {
      COUNTRIES_ALL[index++] = COUNTRIES_OTHER[c];
    }
    COUNTRIES_ALL[index++] = "US";
  }


  public static Vector getSortedCountries()
  {
    Vector sortedCountries = new Vector();
    String[] countries = Locale.getISOCountries();
    for (int i = 0; i < countries.length; i ++) {
      insertSorted(sortedCountries, new Locale("en", countries[i]));
    }
    return sortedCountries;
  }


  private static void insertSorted(Vector countries, Locale locale)
  {
    String displayName = locale.getDisplayCountry(Messages.getInstance().getLocale());
    for (int i = 0; i < countries.size(); i ++) {
      // String.compareTo orders by character codes, not by locale rules. A name equal to an
      // existing one is placed after it, because only a strictly smaller name stops the scan.
      if (displayName.compareTo(
          ((Locale) countries.elementAt(i)).getDisplayCountry(Messages.getInstance().getLocale())
          ) < 0)
      {
        countries.insertElementAt(locale, i);
        return;
      }
    }
    countries.addElement(locale);
  }

}
