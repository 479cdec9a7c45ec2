/*
 * Acts as the front for a single Basket: item and group calls pass straight through, and the
 * Basket calls notifyListeners back after each change. Item counts and weight totals are worked
 * out by walking every group at call time.
 */
package app.order.basket;

import java.util.Enumeration;
import java.util.Vector;

import app.photo.print.item.BasketItem;
import app.photo.print.item.GroupKey;

public class ShoppingCart {
  private Vector listeners;
  private Basket basket;
  
  public ShoppingCart() {
    basket = new Basket(this);
    listeners = new Vector();
  }

  public void addListener(BasketListener lst) {
    // A listener equal to one already registered is ignored.
    if(!listeners.contains(lst))listeners.addElement(lst);
  }
  
  public void addItem(BasketItem item) { basket.addItem(item); }
  public void removeItem(BasketItem item) {  basket.removeItem(item); }
  public boolean containsItem(BasketItem item) { return basket.containsItem(item); }
  public boolean hasGroup(GroupKey key) { return basket.hasGroup(key); }
  public void clear() { basket.clear(); }
  
  public int itemCount() {
    Enumeration e = iterateGroups();
    int count = 0;
    while(e.hasMoreElements()) {
      BasketGroup group = (BasketGroup)e.nextElement();
      count+=group.size();
    }
    return count;
  }
  
  public boolean isEmpty() { return basket.isEmpty(); }
  /**
   * Walks listeners by index and re-reads the size under the Vector's own lock before each read. A
   * listener that throws is ignored, so the rest still run.
   */
  protected void notifyListeners() {
    for(int i=0;i<listeners.size();i++) {
      BasketListener lst = null;
      synchronized(listeners) {
        if(i<listeners.size())lst = (BasketListener)listeners.elementAt(i);
      }
      if(lst==null)continue;
      try {
        lst.onBasketChanged(this);
      } catch(Throwable th) {}
    }
  }
  
  public Enumeration iterateGroups() { return basket.iterateGroups(); }
   
  /**
   * Sums getWeight over every line of every group. An item whose getWeight throws adds nothing,
   * and an empty cart gives 0.
   */
  public long totalSize() {
    Enumeration e = iterateGroups();
    long size = 0;
    while(e.hasMoreElements()) {
      BasketGroup group = (BasketGroup)e.nextElement();
      Enumeration items = group.iterateItems();
      while(items.hasMoreElements()) {
        OrderLine line = (OrderLine) items.nextElement();
        try {
          size+=line.getItem().getWeight();
        } catch(Exception ex) {
        }
      }
    }
    return size;
  }
}
