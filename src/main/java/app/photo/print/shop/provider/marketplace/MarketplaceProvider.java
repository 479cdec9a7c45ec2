package app.photo.print.shop.provider.marketplace;

import java.util.Locale;
import java.util.Vector;

import app.service.provider.Provider;
import app.service.provider.ProviderBase;
import app.service.provider.ProviderRegistryListener;
import suite.desktop.app.config.Settings;

/**
 * Loads print services from the marketplace feed for a locale and reports each to its listeners.
 */
public class MarketplaceProvider extends ProviderBase implements ProviderRegistryListener {
  private int pendingLoads;
  
  public MarketplaceProvider() {
  }
  
  /**
   * The fetch runs on a new thread so the caller never waits for the network; each call starts
   * another fetch.
   */
  public void setLocale(final Locale locale) {    
    Thread task = new Thread("KPSIProviderManager") {
      public void run() {
        fetchServices(locale);
      }
    };
      
    task.start();
  }
  
  /**
   * A null result is reported as a failure; a list, even an empty one, as load complete once its
   * services are added.
   */
  private void fetchServices(Locale locale) {
    Vector services = MarketplaceParser.parseServices(Settings.getInstance().getProperty("marketplace.url", "http://marketplace.printshop.example/xml/services/printshop/") + locale.getCountry() + "/" + locale.getLanguage() + "/");
    if(services==null) {
      notifyLoadFailed();
    } else {
      synchronized(this) { pendingLoads = 0; }
      for(int i=0;i<services.size();i++) {
        notifyServiceAdded((Provider) services.elementAt(i));
      }
      notifyLoadComplete();
    }
  }
  
  public void onServiceAdded(Provider provider) {
    notifyServiceAdded(provider);
  }
  
  /**
   * Completion is reported only when the counter reaches exactly 0; a callback with nothing
   * pending leaves it at 0.
   */
  public synchronized void onLoadComplete() { 
    if(pendingLoads>0 && --pendingLoads==0)
      notifyLoadComplete();
  }
  
  public synchronized void onLoadFailed() {
    if(pendingLoads>0 && --pendingLoads==0)
      notifyLoadComplete();
  }
}
