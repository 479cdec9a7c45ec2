/*
 * Shows a main window over a folder of two photos and drives its album and photo web menus.
 * Viewing opens the page address, and publishing uploads photos and returns the address shown in
 * the publish dialog. The album menu also toggles sharing. Opens are recorded by recordOpens, and
 * pages and photos are read back from StandIn.
 */
package app.ui.webmenu;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.app.shop.photo.Photo;

import app.album.photos.BrowserPanel;
import app.album.photos.PhotoCell;
import app.core.ui.LinkLabel;
import suite.desktop.app.model.Account;
import suite.desktop.app.model.Album;
import suite.desktop.app.ui.MainWindow;
import suite.desktop.app.ui.publish.PublishDialog;
import testutil.StandIn;
import testutil.TestFiles;

class WebMenuTest {

	@TempDir
	File dir;

	MainWindow window;
	File opened;
	File folder;

	@BeforeEach
	void browse() throws Exception {
		StandIn.start();
		opened = TestFiles.recordOpens(dir);
		folder = new File(dir, "Summer days");
		TestFiles.jpeg(folder, "beach.jpg", 40, 30);
		TestFiles.jpeg(folder, "hill.jpg", 30, 40);
		TestFiles.onEdt(() -> {
			window = new MainWindow();
			window.getFrame().setVisible(true);
		});
		TestFiles.onEdt(() -> TestFiles.find(window.getFrame().getContentPane(), BrowserPanel.class).get(0).selectFile(folder));
		TestFiles.onEdt(() -> { });
		// With no photo pressed yet, the photo menu is hidden.
		assertFalse(menu(PhotoWebMenu.class).isVisible(), "no photo selected");
	}

	@AfterEach
	void close() throws Exception {
		TestFiles.onEdt(() -> window.getFrame().dispose());
	}

	<T extends WebButton> T menu(Class<T> type) {
		// Returns the first component of the given type in the window.
		return TestFiles.find(window.getFrame().getContentPane(), type).get(0);
	}

	/**
	 * Finds a menu item by its action command, or returns null when the menu has none; the album
	 * test relies on that null to check the shared item is left out.
	 */
	static JMenuItem item(JPopupMenu menu, String command) {
		for (JMenuItem item : TestFiles.find(menu, JMenuItem.class)) {
			if (item.getActionCommand().equals(command)) {
				return item;
			}
		}
		return null;
	}

	/** Publishes through the menu's item and returns the address the dialog shows. */
	static String publish(WebButton menu) throws Exception {
		// The publish item opens a PublishDialog, so it is clicked with invokeLater and the dialog
		// is then awaited with showing.
		SwingUtilities.invokeLater(() -> item(menu.createMenu(), "publish").doClick());
		PublishDialog shown = TestFiles.showing(PublishDialog.class);
		TestFiles.onEdt(() -> TestFiles.button(shown.getContentPane(), "publish").doClick());
		// The address appears as a LinkLabel only after publishing, and the first link's text is
		// that address.
		TestFiles.waitFor(() -> !TestFiles.find(shown.getContentPane(), LinkLabel.class).isEmpty());
		List<LinkLabel> links = TestFiles.find(shown.getContentPane(), LinkLabel.class);
		String address = links.get(0).getText();
		TestFiles.onEdt(() -> TestFiles.button(shown.getContentPane(), "close").doClick());
		return address;
	}

	@Test
	void albumMenuViewsPublishesAndShares() throws Exception {
		AlbumWebMenu menu = menu(AlbumWebMenu.class);
		assertTrue(menu.isVisible());
		Album album = window.getSelectedAlbum();
		// The space in the folder name becomes + in the page path: Summer days gives Summer+days/.
		String page = StandIn.start().getAddress() + "/web/" + album.getKey().getAccount().getLogin() + "/Summer+days/";

		TestFiles.onEdt(() -> item(menu.createMenu(), "view").doClick());
		assertTrue(TestFiles.waitForText(opened, page));

		assertEquals(page, publish(menu));
		for (Object photo : album.getPhotos()) {
			assertArrayEquals(Files.readAllBytes(((Photo) photo).getOriginalFile().toPath()),
					StandIn.get("/photos/" + ((Photo) photo).getRemoteId()));
		}
		// The page path is the address with the StandIn prefix cut off, because StandIn.get takes
		// a path.
		String html = new String(StandIn.get(page.substring(StandIn.start().getAddress().length())));
		assertTrue(html.contains("beach.jpg") && html.contains("hill.jpg"));

		assertFalse(album.getInfo().isShared());
		TestFiles.onEdt(() -> item(menu.createMenu(), "shared").doClick());
		assertTrue(album.getInfo().isShared());
		// For an album built with another account and true as its last argument, the menu leaves
		// out the shared item.
		menu.setAlbum(new Album(folder, new Account("guest"), true));
		assertNull(item(menu.createMenu(), "shared"));
	}

	@Test
	void photoMenuViewsAndPublishesTheSelectedPhoto() throws Exception {
		PhotoCell hill = TestFiles.find(window.getFrame().getContentPane(), PhotoCell.class).get(1);
		// Pressing the second cell selects hill.jpg, which shows the photo menu.
		TestFiles.onEdt(() -> hill.dispatchEvent(new MouseEvent(hill, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false)));
		PhotoWebMenu menu = menu(PhotoWebMenu.class);
		assertTrue(menu.isVisible());
		Photo photo = (Photo) window.getSelectedAlbum().getPhotos().get(1);
		String page = StandIn.start().getAddress() + "/web/" + photo.getGroupKey().getAccount().getLogin()
				+ "/Summer+days/hill.jpg";

		TestFiles.onEdt(() -> item(menu.createMenu(), "view").doClick());
		assertTrue(TestFiles.waitForText(opened, page));

		publish(menu);
		assertEquals(photo.getVersion(), photo.getUploadedVersion());
		Photo beach = (Photo) window.getSelectedAlbum().getPhotos().get(0);
		// Publishing through the photo menu uploads only that photo, so beach.jpg keeps an
		// uploaded version that differs from its version.
		assertNotEquals(beach.getVersion(), beach.getUploadedVersion());
		String html = new String(StandIn.get(page.substring(StandIn.start().getAddress().length())));
		assertTrue(html.contains("/photos/" + photo.getRemoteId()));
	}
}
