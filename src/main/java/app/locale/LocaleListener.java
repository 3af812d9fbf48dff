/*
 * Receives the newly applied Locale.
 */
package app.locale;

import java.util.Locale;

public interface LocaleListener {

    void onLocaleChanged(Locale newLocale);
}
