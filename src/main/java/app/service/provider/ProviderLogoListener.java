/*
 * Told, with the provider, once that provider's logo icon has loaded.
 */
package app.service.provider;

public interface ProviderLogoListener {
  public void onLogoLoaded(Provider provider);
}
