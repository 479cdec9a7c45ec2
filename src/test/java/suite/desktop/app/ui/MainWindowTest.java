/*
 * Runs one shown main window for all its tests, built in start over a static temp folder. That
 * folder also holds a card folder, media/CARD/DCIM/100TEST, named to the app by the card.mounts
 * property. Helpers find components, send synthetic mouse events, read a thumbnail's private error
 * code and paint a component to sample its centre pixel. The tests use them to browse folders,
 * select and open photos, show the hover preview and open the about dialog.
 */
package suite.desktop.app.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.about.AboutDialog;
import app.album.photos.BrowserPanel;
import app.album.photos.FolderListPanel;
import app.album.photos.PhotoCell;
import app.album.photos.ThumbnailView;
import app.album.ui.files.FileTree;
import app.splash.ImagePanel;
import app.splash.SplashWindow;
import testutil.TestFiles;

class MainWindowTest {

	@TempDir
	static File dir;

	static MainWindow window;
	static File opened;

	@BeforeAll
	static void start() throws Exception {
		// The card's photo sits under DCIM, in a folder the folder list is expected to show as
		// CARD - 100TEST.
		TestFiles.jpeg(new File(dir, "media/CARD/DCIM/100TEST"), "card.jpg", 30, 20);
		System.setProperty("card.mounts", new File(dir, "media").getPath());
		// Records what the app asks to open, so tests can wait for a path in it.
		opened = TestFiles.recordOpens(dir);
		TestFiles.onEdt(() -> {
			window = new MainWindow();
			window.getFrame().setVisible(true);
		});
	}

	@AfterAll
	static void stop() throws Exception {
		TestFiles.onEdt(() -> window.getFrame().dispose());
	}

	/**
	 * Returns the first component of that type in the window.
	 */
	static <T> T the(Class<T> type) {
		return TestFiles.find(window.getFrame().getContentPane(), type).get(0);
	}

	static List<PhotoCell> cells() {
		return TestFiles.find(window.getFrame().getContentPane(), PhotoCell.class);
	}

	static void mouse(JComponent target, int id, int clicks) throws Exception {
		// A synthetic event at (5, 5) with the given click count, no modifiers and no popup
		// trigger, dispatched on the EDT.
		TestFiles.onEdt(() -> target.dispatchEvent(new MouseEvent(target, id, 0, 0, 5, 5, clicks, false)));
	}

	/**
	 * Reads the private errorCode field of the cell's ThumbnailView by reflection.
	 */
	static int errorCode(PhotoCell cell) throws Exception {
		Field code = ThumbnailView.class.getDeclaredField("errorCode");
		code.setAccessible(true);
		return code.getInt(TestFiles.find(cell, ThumbnailView.class).get(0));
	}

	/** Picks the folder in the tree as a user does, and waits for its cells. */
	static List<PhotoCell> browse(File folder) throws Exception {
		FileTree tree = the(FileTree.class);
		// Clearing the path and setting it again makes the tree report a change even if the folder
		// was already selected.
		TestFiles.onEdt(() -> {
			tree.setSelectedFile(folder);
			TreePath path = tree.getSelectionPath();
			tree.clearSelection();
			tree.setSelectionPath(path);
		});
		// An empty EDT task lets the events from the selection run before the cells are read.
		TestFiles.onEdt(() -> { });
		return cells();
	}

	static int centre(JComponent component) throws Exception {
		// Paints the component into an image of its size and returns the RGB of its middle pixel.
		BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
		TestFiles.onEdt(() -> component.paint(image.getGraphics()));
		return image.getRGB(component.getWidth() / 2, component.getHeight() / 2);
	}

	@Test
	void startsWithTheBrowserAndTheBar() {
		assertTrue(window.getFrame().isShowing());
		assertEquals("Photo Suite", window.getFrame().getTitle());
		assertNotNull(the(BrowserPanel.class));
		TestFiles.button(window.getFrame().getContentPane(), "about");
	}

	@Test
	void browsesAFolderWithItsThumbnailsAndErrors() throws Exception {
		File folder = new File(dir, "browse");
		TestFiles.write(TestFiles.image(300, 200, Color.red), "jpg", new File(folder, "b.jpg"));
		TestFiles.write(TestFiles.image(300, 200, Color.red), "jpg", new File(folder, "a.jpg"));
		TestFiles.write(TestFiles.image(100, 100, Color.green), "png", new File(folder, "c.png"));
		// A 5000 by 4001 JPEG; the notes.txt beside it is not a photo and gets no cell.
		TestFiles.jpeg(folder, "d.jpg", 5000, 4001);
		new File(folder, "notes.txt").createNewFile();

		List<PhotoCell> cells = browse(folder);
		// Cells come in name order: a.jpg is first although b.jpg was written first, and d.jpg is
		// last.
		assertEquals(4, cells.size());
		assertEquals(new File(folder, "a.jpg"), cells.get(0).getFile());
		assertEquals(new File(folder, "d.jpg"), cells.get(3).getFile());
		// Codes arrive later than the cells: c.png should get 2, the large d.jpg 1, and a.jpg 0.
		TestFiles.waitFor(() -> errorCode(cells.get(2)) == 2 && errorCode(cells.get(3)) == 1);
		assertEquals(0, errorCode(cells.get(0)));
		assertEquals(2, errorCode(cells.get(2)));
		assertEquals(1, errorCode(cells.get(3)));
		ThumbnailView view = TestFiles.find(cells.get(0), ThumbnailView.class).get(0);
		// Red is bits 16 to 23 of the pixel; the thumbnail of the red file must be high in red and
		// low in green.
		TestFiles.waitFor(() -> (centre(view) >> 16 & 0xff) >= 200);
		assertTrue((centre(view) >> 16 & 0xff) > 200 && (centre(view) >> 8 & 0xff) < 60, "red thumbnail drawn");
	}

	@Test
	void listsCameraFoldersAndBrowsesThem() throws Exception {
		JList list = TestFiles.find(the(FolderListPanel.class), JList.class).get(0);
		// The card list fills in later, so it is polled.
		TestFiles.waitFor(() -> list.getModel().getSize() > 0);
		assertEquals("CARD - 100TEST", list.getModel().getElementAt(0).toString());
		browse(new File(dir, "media"));
		// Browsing media first gives the tree a selection, which picking the card folder must then
		// clear.
		TestFiles.onEdt(() -> list.setSelectedIndex(0));
		TestFiles.onEdt(() -> { });
		assertNull(the(FileTree.class).getSelectedFile());
		assertEquals(new File(dir, "media/CARD/DCIM/100TEST"), the(BrowserPanel.class).getSelectedFile());
		assertEquals("card.jpg", cells().get(0).getFile().getName());
		assertEquals(new File(dir, "media/CARD/DCIM/100TEST").getPath(), window.getSelectedAlbum().getKey().getValue());
	}

	@Test
	void selectsOneCellAndOpensOnDoubleClick() throws Exception {
		File folder = new File(dir, "select");
		TestFiles.jpeg(folder, "one.jpg", 20, 20);
		TestFiles.jpeg(folder, "two.jpg", 20, 20);
		List<PhotoCell> cells = browse(folder);
		BrowserPanel browser = the(BrowserPanel.class);
		mouse(cells.get(0), MouseEvent.MOUSE_PRESSED, 1);
		// Pressing a second cell replaces the selection instead of adding to it.
		mouse(cells.get(1), MouseEvent.MOUSE_PRESSED, 1);
		assertEquals(1, browser.getSelection().size());
		assertTrue(browser.getSelection().contains(new File(folder, "two.jpg")));
		assertEquals(folder.getPath(), window.getSelectedAlbum().getKey().getValue());

		// A double click opens the photo, which shows as its path in the recorded opens.
		mouse(cells.get(1), MouseEvent.MOUSE_CLICKED, 2);
		assertTrue(TestFiles.waitForText(opened, new File(folder, "two.jpg").getAbsolutePath()));
	}

	@Test
	void showsThePreviewWhileThePointerRests() throws Exception {
		File folder = new File(dir, "hover");
		TestFiles.write(TestFiles.image(300, 300, Color.blue), "jpg", new File(folder, "blue.jpg"));
		PhotoCell cell = browse(folder).get(0);
		SplashWindow splash = SplashWindow.getInstance();
		// The screen's own pointer is kept off the popup, which hides when the pointer enters it.
		new Robot().mouseMove(0, 0);
		mouse(cell, MouseEvent.MOUSE_ENTERED, 0);
		// The preview is still hidden 1.5 s after the pointer entered, and shows only later.
		Thread.sleep(1500);
		assertFalse(splash.isVisible());
		assertTrue(TestFiles.waitFor(() -> splash.isVisible()));
		ImagePanel photo = TestFiles.find(splash.getContentPane(), ImagePanel.class).get(0);
		// Blue is the lowest byte; the preview of the blue file must be high in it.
		TestFiles.waitFor(() -> (centre(photo) & 0xff) >= 200);
		assertTrue((centre(photo) & 0xff) > 200, "blue preview");

		mouse(cell, MouseEvent.MOUSE_EXITED, 0);
		// After the pointer leaves, the preview hides within a second.
		Thread.sleep(1000);
		assertFalse(splash.isVisible());
	}

	@Test
	void opensAboutWithNameAndVersion() throws Exception {
		// invokeLater keeps the test thread free while the about dialog shows.
		SwingUtilities.invokeLater(() -> TestFiles.button(window.getFrame().getContentPane(), "about").doClick());
		AboutDialog about = TestFiles.showing(AboutDialog.class);
		assertEquals("About Photo Suite", about.getTitle());
		assertTrue(TestFiles.showsText(about.getContentPane(), "Version 1.0"));
		assertTrue(TestFiles.showsText(about.getContentPane(), "Photo Suite"));
		TestFiles.onEdt(() -> TestFiles.button(about.getContentPane(), "close").doClick());
		assertFalse(about.isShowing());
	}
}
