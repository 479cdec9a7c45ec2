/*
 * Builds an about dialog from a stub AboutInfo and shows it on the event thread. It checks the
 * title, the version and content texts and the number of links. It then checks that clicking the
 * home link writes the link's address to the file that TestFiles.recordOpens returned while the
 * dialog stays open, and that Close disposes the dialog.
 */
package app.about;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.core.ui.LinkLabel;
import app.icon.IconLoader;
import testutil.TestFiles;

class AboutDialogTest {

	@TempDir
	File dir;

	@Test
	void showsTheInfoFollowsLinksAndCloses() throws Exception {
		File opened = TestFiles.recordOpens(dir);
		final AboutInfo info = new AboutInfo() {
			public String getTitle() { return "About Test"; }
			public JComponent getContent() { return new JLabel("content"); }
			public Icon getIcon() { return IconLoader.getInstance().getIcon("logo", 16); }
			public String getVersion() { return "2.1"; }
			public String getCloseLabel() { return "Close"; }
			public Icon getCloseIcon() { return null; }
			public String getLinkUrl() { return "http://home.example/"; }
			public String getLinkText() { return "Home page"; }
		};
		// A one-element array lets the lambda below store the dialog it creates on the event
		// thread.
		final AboutDialog[] dialog = new AboutDialog[1];
		TestFiles.onEdt(() -> dialog[0] = new AboutDialog(new JFrame(), info));
		SwingUtilities.invokeLater(() -> { dialog[0].pack(); dialog[0].setVisible(true); });
		TestFiles.waitFor(() -> dialog[0].isShowing());

		assertEquals("About Test", dialog[0].getTitle());
		assertTrue(TestFiles.showsText(dialog[0].getContentPane(), "Version 2.1"));
		assertTrue(TestFiles.showsText(dialog[0].getContentPane(), "content"));
		LinkLabel home = null;
		for (LinkLabel link : TestFiles.find(dialog[0].getContentPane(), LinkLabel.class)) {
			if (link.getText().equals("Home page")) {
				home = link;
			}
		}
		// The dialog must hold exactly six links in all.
		assertEquals(6, TestFiles.find(dialog[0].getContentPane(), LinkLabel.class).size());
		final LinkLabel link = home;
		// A synthetic MOUSE_CLICKED event with a click count of one simulates the user's click.
		TestFiles.onEdt(() -> link.dispatchEvent(new java.awt.event.MouseEvent(link,
				java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
		assertTrue(TestFiles.waitForText(opened, "http://home.example/"));
		assertTrue(dialog[0].isShowing());

		TestFiles.onEdt(() -> TestFiles.button(dialog[0].getContentPane(), "Close").doClick());
		// After Close the dialog is disposed, so it is no longer displayable.
		assertFalse(dialog[0].isDisplayable());
	}
}
