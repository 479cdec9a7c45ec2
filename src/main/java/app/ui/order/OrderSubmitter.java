/*
 * Builds a form body from the service id, the account login and token, then one photo field per
 * cart item in group order and item order, and posts it to the service's post-order address. An
 * IOException is only printed to standard error, so callers cannot tell that the order failed.
 */
package app.ui.order;

import java.io.IOException;
import java.util.Enumeration;

import app.order.basket.BasketGroup;
import app.order.basket.OrderLine;
import app.order.basket.ShoppingCart;
import app.service.provider.Provider;
import suite.desktop.app.model.Session;
import suite.desktop.app.net.Http;

/**
 * Posts an order to the post-order address of its service: the service, the account, and the
 * photo service's id of each photo, in cart order.
 */
public class OrderSubmitter
{

  private Provider provider;
  private ShoppingCart cart;
  private Session session;


  public OrderSubmitter(Provider provider, ShoppingCart cart, Session session)
  {
    this.provider = provider;
    this.cart = cart;
    this.session = session;
  }


  public void submit()
  {
    StringBuffer form = new StringBuffer(Http.field("service", provider.getId()));
    form.append("&").append(Http.field("login", session.getAccount().getLogin()));
    form.append("&").append(Http.field("token", session.getAccount().getToken()));
    for (Enumeration groups = cart.iterateGroups(); groups.hasMoreElements();) {
      Enumeration items = ((BasketGroup) groups.nextElement()).iterateItems();
      while (items.hasMoreElements()) {
        // The photo key repeats once per item; an item the photo service has no id for yet sends
        // "".
        form.append("&").append(Http.field("photo", ((OrderLine) items.nextElement()).getItem().getRemoteId()));
      }
    }
    try {
      Http.post(provider.getPostOrder(), form.toString());
    } catch (IOException e) {
      System.err.println("Order to " + provider.getName() + ": " + e);
    }
  }

}
