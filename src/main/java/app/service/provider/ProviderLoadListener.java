/*
 * Receives services and the end or failure of loading from ProviderRegistry.
 */
package app.service.provider;

public interface ProviderLoadListener {
  public void onServiceAdded(Provider provider);
  public void onLoadFailed();
  public void onLoadComplete();
}
