/*
 * Wraps one BasketItem as an entry in a BasketGroup's ordered list.
 */
package app.order.basket;

import app.photo.print.item.BasketItem;

public class OrderLine {
  private BasketItem item;
  private String tag = "";
  
  public OrderLine(BasketItem item) {
    this.item = item;
  }
  
  public BasketItem getItem() { return item; }
}
