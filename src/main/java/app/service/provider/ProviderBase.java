/*
 * Keeps a provider source's ProviderRegistryListeners and fans three events out to them: service
 * added, load complete and load failed. Each notify walks the list by index, re-reads the size
 * under the Vector's lock and skips null slots. It swallows any Throwable, so one failing listener
 * doesn't stop the others. Subclasses implement setLocale and fire these events as results arrive.
 */
package app.service.provider;

import java.util.Vector;

public abstract class ProviderBase implements LocaleAware {
  private Vector listeners;
  
  public ProviderBase() {
    listeners = new Vector();
  }
  
  /**
   * Duplicates by equals are ignored, so a listener registered twice is notified once.
   */
  public void addListener(ProviderRegistryListener lst) {
    if(!listeners.contains(lst))listeners.addElement(lst);
  }
  
  
  protected void notifyServiceAdded(Provider provider) {
    
    for(int i=0;i<listeners.size();i++) {
      ProviderRegistryListener lst = null;
      synchronized(listeners) {
        if(i<listeners.size())lst = (ProviderRegistryListener)listeners.elementAt(i);
      }
      if(lst==null)continue;
      try {
        lst.onServiceAdded(provider);
      } catch(Throwable th) {}
    }
  }
  
  protected void notifyLoadComplete() {
    
    for(int i=0;i<listeners.size();i++) {
      ProviderRegistryListener lst = null;
      synchronized(listeners) {
        if(i<listeners.size())lst = (ProviderRegistryListener)listeners.elementAt(i);
      }
      if(lst==null)continue;
      try {
        lst.onLoadComplete();
      } catch(Throwable th) {}
    }
  }
  
  protected void notifyLoadFailed() {
    
    for(int i=0;i<listeners.size();i++) {
      ProviderRegistryListener lst = null;
      synchronized(listeners) {
        if(i<listeners.size())lst = (ProviderRegistryListener)listeners.elementAt(i);
      }
      if(lst==null)continue;
      try {
        lst.onLoadFailed();
      } catch(Throwable th) {}
    }
  }
}
