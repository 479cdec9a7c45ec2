/*
 * Single shared registry that owns the provider sources, here one MarketplaceProvider, and relays
 * their events to ProviderLoadListeners. It listens to each source from construction and forwards
 * setLocale to all of them. Each event is passed on as it arrives and nothing is stored, so a
 * listener added late misses earlier events.
 */
package app.service.provider;

import java.util.Locale;
import java.util.Vector;

import app.photo.print.shop.provider.marketplace.MarketplaceProvider;

public class ProviderRegistry implements ProviderRegistryListener {
  private static ProviderRegistry instance;
    
  private Vector providers;
  private Vector listeners;
  
  /**
   * Built lazily on first call; the class lock keeps concurrent first calls from building two
   * registries.
   */
  public static synchronized ProviderRegistry getInstance() {
    if(instance==null)instance=new ProviderRegistry();
    return instance;
  }

  private ProviderRegistry() {
    providers = new Vector();
    listeners = new Vector();
    providers.addElement(new MarketplaceProvider());
    // Registering here, before any setLocale, ensures no source reports before the registry
    // listens.
    for(int i=0;i<providers.size();i++) {
      LocaleAware aware = (LocaleAware) providers.elementAt(i);
      aware.addListener(this);
    }
  }
  
  public void addListener(ProviderLoadListener lst) {
    if(!listeners.contains(lst))listeners.addElement(lst);
  }
  
  public void setLocale(Locale locale) {
    for(int i=0;i<providers.size();i++) {
      LocaleAware aware = (LocaleAware) providers.elementAt(i);
      aware.setLocale(locale);
    }
  }
  
  /**
   * Synchronized on the registry, so concurrent service additions are relayed one at a time; the
   * load outcome relays are not synchronized.
   */
  public synchronized void onServiceAdded(Provider provider) {
    for(int i=0;i<listeners.size();i++) {
      ProviderLoadListener lst = null;
      synchronized(listeners) {
        if(i<listeners.size())lst = (ProviderLoadListener)listeners.elementAt(i);
      }
      if(lst==null)continue;
      try {
        lst.onServiceAdded(provider);
      } catch(Throwable th) {}
    }
  }
  
  public void onLoadComplete() {
    for(int i=0;i<listeners.size();i++) {
      ProviderLoadListener lst = null;
      synchronized(listeners) {
        if(i<listeners.size())lst = (ProviderLoadListener)listeners.elementAt(i);
      }
      if(lst==null)continue;
      try {
        lst.onLoadComplete();
      } catch(Throwable th) {}
    }
  }
  
  public void onLoadFailed() {
    for(int i=0;i<listeners.size();i++) {
      ProviderLoadListener lst = null;
      synchronized(listeners) {
        if(i<listeners.size())lst = (ProviderLoadListener)listeners.elementAt(i);
      }
      if(lst==null)continue;
      try {
        lst.onLoadFailed();
      } catch(Throwable th) {}
    }
  }
}
