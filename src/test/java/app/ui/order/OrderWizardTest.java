/*
 * Opens the order wizard over a main window that browses a folder of two photos, and walks it as a
 * user would: choose a country and a service, then keep both photos. One path uploads and posts
 * the order; the other copies the photos into a chosen folder and opens the provider's order page.
 * Each test gets a fresh window and wizard from openWizard, and close disposes them. Swing
 * components are touched through TestFiles.onEdt. Calls that may block, such as showing a dialog,
 * go through invokeLater so the test thread can poll for the new window.
 */
package app.ui.order;

import static org.junit.jupiter.api.Assertions.*;
import static testutil.TestFiles.waitFor;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.app.shop.photo.Photo;
import com.app.shop.photo.ProviderKey;
import com.app.shop.transfer.TransferManager;

import app.album.photos.BrowserPanel;
import suite.desktop.app.ui.MainWindow;
import suite.desktop.gui.WrapLabel;
import testutil.StandIn;
import testutil.TestFiles;

class OrderWizardTest {

	@TempDir
	File dir;

	MainWindow window;
	OrderWizard wizard;
	JDialog dialog;
	File folder;

	@BeforeEach
	void openWizard() throws Exception {
		StandIn.start();
		folder = new File(dir, "holiday");
		TestFiles.write(TestFiles.image(60, 40, java.awt.Color.red), "jpg", new File(folder, "a.jpg"));
		TestFiles.write(TestFiles.image(60, 40, java.awt.Color.blue), "jpg", new File(folder, "b.jpg"));
		TestFiles.onEdt(() -> {
			window = new MainWindow();
			TestFiles.find(window.getFrame().getContentPane(), BrowserPanel.class).get(0).selectFile(folder);
		});
		// An empty EDT task lets the events queued by the folder selection run before the wizard
		// is built.
		TestFiles.onEdt(() -> { });
		TestFiles.onEdt(() -> wizard = new OrderWizard(window));
		// Shown with invokeLater so the test thread stays free to look for the dialog.
		SwingUtilities.invokeLater(() -> wizard.setVisible(true));
		// Polls up to 100 times at 50 ms, about five seconds, for a showing dialog that holds a
		// StepPanel; dialog stays null if none appears.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && TestFiles.find(((JDialog) w).getContentPane(),
						suite.desktop.gui.wizard.StepPanel.class).size() > 0) {
					dialog = (JDialog) w;
				}
			}
		}
	}

	@AfterEach
	void close() throws Exception {
		// Undoes the property set in cancelsAndLeavesOutTheCountryStep, so later wizards keep the
		// country step.
		System.clearProperty("order.step.country");
		TestFiles.onEdt(() -> {
			dialog.dispose();
			window.getFrame().dispose();
		});
	}

	AbstractButton button(String text) {
		return TestFiles.button(dialog.getContentPane(), text);
	}

	void click(String text) throws Exception {
		TestFiles.onEdt(() -> button(text).doClick());
	}

	/** Chooses the United States, then the service of that name in the tab of that index. */
	ServiceChoice chooseService(int tab, String name) throws Exception {
		JList countries = TestFiles.find(dialog.getContentPane(), JList.class).get(0);
		TestFiles.onEdt(() -> countries.setSelectedValue(new Locale("en", "US"), true));
		click("next");
		JTabbedPane tabs = TestFiles.find(dialog.getContentPane(), JTabbedPane.class).get(0);
		assertEquals(4, tabs.getTabCount());
		assertFalse(button("next").isEnabled());
		// The tab count is already four, but the choices inside the tabs fill in later, hence the
		// wait for four of them.
		assertTrue(waitFor(() -> TestFiles.find(tabs, ServiceChoice.class).size() == 4));
		for (int i = 0; i < 4; i++) {
			List<ServiceChoice> choices = TestFiles.find((CategoryPanel) tabs.getComponentAt(i), ServiceChoice.class);
			assertEquals(1, choices.size());
			// Tabs 0 and 1 each show Quick Print and tabs 2 and 3 show Poster House, with one
			// choice per tab.
			assertEquals(i < 2 ? "Quick Print" : "Poster House", choices.get(0).getProvider().getName());
		}
		ServiceChoice choice = TestFiles.find((CategoryPanel) tabs.getComponentAt(tab), ServiceChoice.class).get(0);
		assertTrue(TestFiles.showsText(choice, name));
		assertTrue(TestFiles.showsText(choice, choice.getProvider().getDescription()));
		assertTrue(waitFor(() -> TestFiles.find(choice, javax.swing.JLabel.class).get(0).getIcon() != null), "logo");
		// A mouse press on the choice selects it, which enables next and sets the wizard's
		// provider.
		TestFiles.onEdt(() -> choice.dispatchEvent(new MouseEvent(choice, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false)));
		assertTrue(button("next").isEnabled());
		assertSame(choice.getProvider(), wizard.getProvider());
		return choice;
	}

	void keepPhotos() throws Exception {
		click("next");
		// One box per photo of the folder.
		List<JCheckBox> boxes = TestFiles.find(dialog.getContentPane(), JCheckBox.class);
		assertEquals(2, boxes.size());
		assertEquals(2, wizard.getOrderData().itemCount());
		// Unticking both boxes disables next, and ticking them again enables it; the order ends
		// with its two items.
		TestFiles.onEdt(() -> boxes.forEach(AbstractButton::doClick));
		assertFalse(button("next").isEnabled());
		TestFiles.onEdt(() -> boxes.forEach(AbstractButton::doClick));
		assertTrue(button("next").isEnabled());
		assertEquals(2, wizard.getOrderData().itemCount());
	}

	@Test
	void uploadsThenPostsTheOrder() throws Exception {
		chooseService(0, "Quick Print");
		keepPhotos();
		click("next");
		// The wait ends when the current step equals the step count, which here marks the finish
		// step.
		assertTrue(waitFor(() -> wizard.getStepPanel().getCurrentStep() == wizard.getStepCount()), "finish step");
		assertTrue(TestFiles.showsText(dialog.getContentPane(), "Time "));
		Photo a = (Photo) window.getSelectedAlbum().getPhotos().get(0);
		// The StandIn copy of a.jpg, fetched by its remote id, must match the file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(folder, "a.jpg").toPath()), StandIn.get("/photos/" + a.getRemoteId()));

		OnsiteOrderPanel onsite = TestFiles.find(dialog.getContentPane(), OnsiteOrderPanel.class).get(0);
		List<String> offEdt = new java.util.Vector<String>();
		// Swaps in a label that records each text set off the event thread, so the test can check
		// that posting updates the message only on the EDT.
		TestFiles.onEdt(() -> onsite.messageArea = new WrapLabel("", 384) {
			public void setText(String text) {
				if (!SwingUtilities.isEventDispatchThread()) {
					offEdt.add(text);
				}
				super.setText(text);
			}
		});
		click("Order at Quick Print");
		// The trailing & keeps one remote id from matching as the prefix of a longer one, for
		// example 1 inside 12.
		assertTrue(waitFor(() -> new String(get("/orders")).contains("photo=" + a.getRemoteId() + "&")));
		assertTrue(waitFor(() -> new String(get("/reports")).contains("service=quickprint")));
		assertTrue(waitFor(() -> button("next").isEnabled()));
		assertTrue(onsite.messageArea.getText().contains("Thank you"));
		assertEquals(List.of(), offEdt, "step changed off the event thread");
		click("next");
		// The last next closes the wizard and disposes its dialog.
		assertFalse(dialog.isDisplayable());
	}

	/**
	 * Rethrows any failure of StandIn.get as an unchecked IllegalStateException.
	 */
	static byte[] get(String path) {
		try {
			return StandIn.get(path);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	void bringsThePhotosIntoAFolder() throws Exception {
		File opened = TestFiles.recordOpens(dir);
		// Makes sure a Desktop folder exists in the home folder before the wizard runs.
		new File(System.getProperty("user.home"), "Desktop").mkdirs();
		// b.jpg is at the photo service only: the send step brings it to the cache.
		Photo b = (Photo) window.getSelectedAlbum().getPhotos().get(1);
		byte[] blue = Files.readAllBytes(new File(folder, "b.jpg").toPath());
		// Refresh comes first; TransferTest shows that refresh is what gives the account its token
		// and the photo its remote id, and that an upload without a token is refused.
		TransferManager.getInstance().getConnection(ProviderKey.PHOTO_SERVICE).refresh();
		TransferManager.getInstance().getConnection(ProviderKey.PHOTO_SERVICE).getUploader().enqueue(b);
		assertTrue(waitFor(() -> b.getUploadedVersion() == b.getVersion()));
		new File(folder, "b.jpg").delete();

		chooseService(2, "Poster House");
		keepPhotos();
		click("next");
		// Next enables once the send step has the photos in the cache, so the cached copy of b.jpg
		// must match the blue file that was deleted.
		assertTrue(waitFor(() -> button("next").isEnabled()), "photos in the cache");
		assertArrayEquals(blue, Files.readAllBytes(b.getCachedFile().toPath()));

		File other = new File(dir, "elsewhere");
		other.mkdirs();
		// The chooser may block its caller, so it is opened with invokeLater and found by polling
		// for a showing dialog other than the wizard.
		SwingUtilities.invokeLater(() -> button("change_location").doClick());
		JFileChooser chooser = null;
		for (int i = 0; i < 100 && chooser == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && w != dialog) {
					chooser = TestFiles.find(((JDialog) w).getContentPane(), JFileChooser.class).get(0);
				}
			}
		}
		// A final copy, since the lambda cannot capture chooser, which the loop reassigns.
		JFileChooser picker = chooser;
		TestFiles.onEdt(() -> {
			picker.setSelectedFile(other);
			picker.approveSelection();
		});
		// The wizard places the order in a folder named after the provider inside the chosen one.
		File order = new File(other, "My order at Poster House");
		assertTrue(waitFor(() -> TestFiles.showsText(dialog.getContentPane(), order.getAbsolutePath())));

		click("next");
		assertTrue(waitFor(() -> wizard.getStepPanel().getCurrentStep() == wizard.getStepCount()), "finish step");
		// Photos are copied in album order and numbered from 1: a.jpg becomes 1.jpg and the
		// downloaded b.jpg becomes 2.jpg.
		assertArrayEquals(Files.readAllBytes(new File(folder, "a.jpg").toPath()), Files.readAllBytes(new File(order, "1.jpg").toPath()));
		assertArrayEquals(blue, Files.readAllBytes(new File(order, "2.jpg").toPath()));
		assertEquals(order, wizard.getOutputFile());

		click("Order at Poster House");
		// Ordering opens the provider's shop page and the order folder, and both appear in the
		// opens recorded by recordOpens.
		assertTrue(TestFiles.waitForText(opened, StandIn.start().getAddress() + "/shop/posterhouse/order"));
		assertTrue(TestFiles.waitForText(opened, order.getAbsolutePath()));
	}

	@Test
	void cancelsAndLeavesOutTheCountryStep() throws Exception {
		click("cancel");
		assertFalse(dialog.isDisplayable());

		System.setProperty("order.step.country", "false");
		TestFiles.onEdt(() -> wizard = new OrderWizard(window));
		// Without the country step three steps remain, and the first is the service choice.
		assertEquals(3, wizard.getStepCount());
		assertTrue(wizard.getStep(0) instanceof ServiceSelectPanel);
		// This wizard is built but never shown, so cancel is sent straight to its step panel.
		TestFiles.onEdt(() -> wizard.getStepPanel().actionPerformed(new java.awt.event.ActionEvent(this, 0, "cancel")));
	}
}
