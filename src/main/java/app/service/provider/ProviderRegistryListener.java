/*
 * Receives each service found by a provider source and its load outcome.
 */
package app.service.provider;

public interface ProviderRegistryListener {
  public void onServiceAdded(Provider provider);
  public void onLoadFailed();
  public void onLoadComplete();
}
