/*
 * Holds one group's entries twice: a Vector of OrderLines kept in ascending item sort order for
 * iteration, and a Hashtable from item id to the same line for lookup. Both are always updated
 * together.
 */
package app.order.basket;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import app.photo.print.item.BasketItem;
import app.photo.print.item.GroupKey;

public class BasketGroup {
  private Vector items;
  private Hashtable itemsByKey;
  private GroupKey key;
  
  public BasketGroup(GroupKey key) {
    this.key = key;
    items = new Vector();
    itemsByKey = new Hashtable();
  }
  
  public GroupKey getKey() { return key; }
  public boolean isEmpty() { return items.size()==0; }
  public int size() { return items.size(); }
    
  public boolean addItem(BasketItem item) {
    
    // An item whose id is already present is rejected and nothing changes.
    if(itemsByKey.containsKey(item.getItemId()))return false;
    
    OrderLine line = new OrderLine(item);
    itemsByKey.put(item.getItemId(), line);
    // Inserts before the first line with a strictly greater sort order, so equal orders keep
    // arrival order. With orders 1,3,3, a new 3 goes last and a new 2 goes at index 1.
    for(int i=0;i<items.size();i++) {
      OrderLine tmp = (OrderLine) items.elementAt(i);
      int order = tmp.getItem().getSortOrder();
      if(order>item.getSortOrder()) {
        items.insertElementAt(line, i);
        return true;
      }
    }
    items.addElement(line);
    return true;
  }
  
  public void removeItem(BasketItem item) {
    OrderLine line = (OrderLine)itemsByKey.get(item.getItemId());
    if(line!=null){
      itemsByKey.remove(item.getItemId());
      items.removeElement(line);
    }
  }
  
  public boolean containsItem(BasketItem item) {
    return itemsByKey.containsKey(item.getItemId());
  }
  
  public Enumeration iterateItems() {
    return items.elements();
  }
}
