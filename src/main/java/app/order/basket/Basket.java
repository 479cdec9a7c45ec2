/*
 * Groups a cart's items by their GroupKey value, holding each group both in a Vector, in creation
 * order, and in a Hashtable keyed by that value. Each add, remove and clear calls back into the
 * owning ShoppingCart so its listeners are notified. Kept groups are never empty: one is created
 * only just before an item goes into it, and it is dropped once its last item is removed.
 */
package app.order.basket;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import app.photo.print.item.BasketItem;
import app.photo.print.item.GroupKey;

public class Basket {
  private Vector groups;
  private Hashtable groupsByKey;
  private ShoppingCart owner;
  
  public Basket(ShoppingCart owner) {
    this.owner = owner;
    groups = new Vector();
    groupsByKey = new Hashtable();
  }
  
  public void addItem(BasketItem item) {
    // The group's result for a duplicate id is ignored, so listeners are notified even when
    // nothing was added.
    BasketGroup group = getOrCreateGroup(item.getGroupKey());
    group.addItem(item);
    owner.notifyListeners();
  }

  public void removeItem(BasketItem item) {
    GroupKey key = item.getGroupKey();
    BasketGroup group = (BasketGroup)groupsByKey.get(key.getValue());
    if(group!=null) {
      group.removeItem(item);
      // Unlinks the emptied group from both collections so hasGroup turns false for its key.
      if(group.isEmpty()) {
        groupsByKey.remove(key.getValue());
        groups.removeElement(group);
      }
      owner.notifyListeners();
    }
  }
  
  public void clear() {
    groupsByKey.clear();
    groups.clear();
    owner.notifyListeners();
  }
  
  public boolean hasGroup(GroupKey key) {
    return groupsByKey.containsKey(key.getValue());
  }
  
  public boolean containsItem(BasketItem item) {
    GroupKey groupKey = item.getGroupKey();
    BasketGroup group = (BasketGroup)groupsByKey.get(groupKey.getValue());
    if(group==null)return false;
    return group.containsItem(item);
  }
  
  private BasketGroup getOrCreateGroup(GroupKey key) {
    BasketGroup group = (BasketGroup)groupsByKey.get(key.getValue());
    if(group==null) {
      group = new BasketGroup(key);
      groupsByKey.put(key.getValue(), group);
      groups.addElement(group);
    }
    return group;
  }
  
  public Enumeration iterateGroups() {
    return groups.elements();
  }
  
  public boolean isEmpty() { return groups.isEmpty(); }
}
