/*
 * Read-only metadata of one service (its id, texts, page links, flags and order posting details),
 * plus listeners told when its logo is loaded.
 */
package app.service.provider;

import javax.swing.Icon;

public interface Provider {
  public String getId();
  public String getName();
  public Icon getLogo();
  public String getDescription();
  public String getHomePage();
  public String getLanguage();
  public String getConditionsPage();
  public String getPricelistPage();
  public int getFlags();
  public int getPostOrderType();
  public String getPostOrder();
  
  public void addListener(ProviderLogoListener lis);
  public void removeListener(ProviderLogoListener lst);
}
