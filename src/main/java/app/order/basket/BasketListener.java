/*
 * Callback that receives the ShoppingCart after each change to its basket.
 */
package app.order.basket;

public interface BasketListener {
  void onBasketChanged(ShoppingCart basket);
}
