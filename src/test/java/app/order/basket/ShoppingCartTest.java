/*
 * Checks that ShoppingCart groups photos by album, keeps each group in name order and counts an
 * item once however often it is added. It also checks that its listener hears of each add, of a
 * removal that changes the cart, and of a clear.
 */
package app.order.basket;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.app.shop.photo.Photo;

import suite.desktop.app.model.Account;
import suite.desktop.app.model.Album;
import testutil.TestFiles;

class ShoppingCartTest {

	@TempDir
	File dir;

	/**
	 * Reads the photo names of a group in the order its enumeration gives them.
	 */
	private static List<String> names(BasketGroup group) {
		List<String> names = new ArrayList<String>();
		for (Enumeration e = group.iterateItems(); e.hasMoreElements();) {
			names.add(((Photo) ((OrderLine) e.nextElement()).getItem()).getName());
		}
		return names;
	}

	@Test
	void groupsItemsByAlbumInSortOrder() throws Exception {
		for (String name : new String[] { "a.jpg", "b.jpg", "c.jpg" }) {
			TestFiles.jpeg(new File(dir, "one"), name, 20, 20);
		}
		TestFiles.jpeg(new File(dir, "two"), "d.jpg", 20, 20);
		Account account = new Account("ann");
		Album one = new Album(new File(dir, "one"), account, false);
		Album two = new Album(new File(dir, "two"), account, false);
		Photo a = (Photo) one.getPhotos().get(0);
		Photo b = (Photo) one.getPhotos().get(1);
		Photo c = (Photo) one.getPhotos().get(2);
		Photo d = (Photo) two.getPhotos().get(0);

		ShoppingCart cart = new ShoppingCart();
		// A one-element array, since the lambda may only capture an effectively final variable.
		final int[] changes = new int[1];
		cart.addListener(basket -> changes[0]++);
		cart.addItem(c);
		cart.addItem(d);
		cart.addItem(a);
		cart.addItem(b);
		// Adding a again still notifies the listener, so five calls give five changes, yet the
		// cart holds four items.
		cart.addItem(a);
		assertEquals(5, changes[0]);
		assertEquals(4, cart.itemCount());
		assertEquals(a.getWeight() + b.getWeight() + c.getWeight() + d.getWeight(), cart.totalSize());

		// Album one's group comes first even though c and d were added before a, and its names
		// come back as a, b, c.
		Enumeration groups = cart.iterateGroups();
		BasketGroup first = (BasketGroup) groups.nextElement();
		assertEquals(List.of("a.jpg", "b.jpg", "c.jpg"), names(first));
		assertEquals(List.of("d.jpg"), names((BasketGroup) groups.nextElement()));

		cart.removeItem(d);
		assertFalse(cart.hasGroup(two.getKey()));
		assertFalse(cart.containsItem(d));
		assertTrue(cart.containsItem(b));
		// Removing d a second time changes nothing, so the count stays at six; clear then adds the
		// seventh.
		cart.removeItem(d);
		assertEquals(6, changes[0]);
		cart.clear();
		assertTrue(cart.isEmpty());
		assertEquals(7, changes[0]);
	}
}
