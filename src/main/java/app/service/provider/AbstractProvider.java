/*
 * Holds one provider's metadata exactly as passed in. When load runs, it loads the logo icon from
 * logoUrl and then tells each registered ProviderLogoListener. Each instance builds its own
 * minimum-priority Scheduler in the constructor and schedules itself as the task, leaving the rest
 * of the ScheduledTask behavior to subclasses. getLogo stays null until a load succeeds.
 */
package app.service.provider;

import java.net.URL;
import java.util.Vector;

import javax.swing.Icon;

import app.icon.IconLoader;
import app.photo.util.scheduler.ScheduledTask;
import app.photo.util.scheduler.Scheduler;

public abstract class AbstractProvider implements Provider, ScheduledTask {
  private String id;
  private String name;
  private String description;
  private Icon logo;
  private String logoUrl;
  private String homePage;
  private String language;
  private String conditionsPage;
  private String pricelistPage;
  private int flags;
  private String postOrder;
  private int postOrderType;
  
  private Vector listeners;
  private Scheduler scheduler;
  private boolean loaded = false;
  /**
   * Any failure, such as an unparsable logoUrl, is swallowed: the logo stays as it was and no
   * listener is told.
   */
  private void loadLogo() {
    try {
      URL url = new URL(logoUrl);
      logo = IconLoader.getInstance().loadIconFromUrl(url);
      notifyLogoLoaded();
    } catch(Throwable ex) {
    }
  }

  
  public AbstractProvider(String id,String name,
                          String description,
                          
                          String language,
                          String logoUrl,
                          String homePage,
                          String conditionsPage,
                          String pricelistPage,
                          int flags,
                          String postOrder,
                          int postOrderType) {
    
    this.id = id;
    this.name = name;
    this.description = description;
    this.homePage = homePage;
    this.logoUrl = logoUrl;
    this.language = language;
    this.conditionsPage = conditionsPage;
    this.pricelistPage = pricelistPage;
    this.flags = flags;
    this.postOrder = postOrder;
    this.postOrderType = postOrderType;
    
    listeners = new Vector();
    
    // The scheduler must exist before scheduleWith uses it. The task passed is this object, before
    // any subclass constructor body has run.
    scheduler = new Scheduler("PrintServiceScheduler", Thread.MIN_PRIORITY);
    scheduleWith(this);
  }

  /**
   * Always returns true, even when the logo could not be loaded.
   */
  public boolean load() {
    loadLogo();
    return true;
  }
  public String getId() { return id; }
  public String getName() { return name; }
  public String getDescription() { return description; }
  public Icon getLogo() { return logo; }
  /**
   * A listener equal to one already present is not added again.
   */
  public void addListener(ProviderLogoListener lst) {
    if(!listeners.contains(lst))listeners.addElement(lst);
  }
  
  public void removeListener(ProviderLogoListener lst) {
    listeners.removeElement(lst);
  }
  
  /**
   * Re-reads the size under the Vector's lock and skips null slots; a throwing listener doesn't
   * stop the others.
   */
  protected void notifyLogoLoaded() {
    for(int i=0;i<listeners.size();i++) {
      ProviderLogoListener lst = null;
      synchronized(listeners) {
        if(i<listeners.size())lst = (ProviderLogoListener)listeners.elementAt(i);
      }
      if(lst==null)continue;
      try {
        lst.onLogoLoaded(this);
      } catch(Throwable th) {}
    }
  }
  
  public void scheduleWith(ScheduledTask task) {
    scheduler.schedule(task);
  }
  
  public String getLanguage() { return language; }
  public String getConditionsPage() { return conditionsPage; }
  public String getPricelistPage() { return pricelistPage; }
  public String getHomePage() { return homePage; }
  public int getFlags() { return flags; }
  public int getPostOrderType() { return postOrderType;}
  public String getPostOrder() { return postOrder;}
}
