/*
 * A provider source that reloads per locale and reports to a ProviderRegistryListener.
 */
package app.service.provider;

import java.util.Locale;

public interface LocaleAware {
  public void setLocale(Locale locale);
  public void addListener(ProviderRegistryListener lst);
}
