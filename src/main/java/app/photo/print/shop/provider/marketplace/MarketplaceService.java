/*
 * Concrete marketplace provider built from one parsed service entry. All of its data and logo
 * handling comes from AbstractProvider, and its scheduled update does nothing.
 */
package app.photo.print.shop.provider.marketplace;

import app.service.provider.AbstractProvider;

public class MarketplaceService extends AbstractProvider {
  public MarketplaceService(String id,String name,
                          String description,
                          
                          String language,
                          
                          String logoUrl,
                          String homePage,
                          String conditionsPage,
                          String pricelistPage,
                          int flags,
                          String postOrder,
                          int postOrderType) {
    
    // The superclass constructor also schedules this object on its own scheduler.
    super(id, name, description, language, logoUrl, homePage, conditionsPage, pricelistPage, flags, postOrder, postOrderType);
  }

  // nothing to do when the scheduler runs this task
  public void onUpdate() {}
}
