/*
 * Builds the frame, its bar of actions and the BrowserPanel, then starts browsing the user's home
 * folder. The browser calls onBrowserChanged on each change. That method finds or makes the Album
 * of the selected folder, keeps it by absolute path, and picks out the selected photo, so tokens,
 * remote ids and upload state survive a revisit. The album and photo web menus follow that
 * selection. The order and about buttons reach actionPerformed through their commands, and the
 * AboutInfo methods feed the About dialog.
 */
package suite.desktop.app.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import app.about.AboutDialog;
import app.about.AboutInfo;
import app.album.photos.BrowserListener;
import app.album.photos.BrowserPanel;
import app.icon.IconLoader;
import app.ui.order.OrderWizard;
import app.ui.webmenu.AlbumWebMenu;
import app.ui.webmenu.PhotoWebMenu;
import com.app.shop.photo.Photo;
import app.util.ButtonFactory;
import suite.desktop.app.config.AppInfo;
import suite.desktop.app.config.Settings;
import suite.desktop.app.model.Account;
import suite.desktop.app.model.Album;
import suite.desktop.app.model.Session;
import suite.desktop.gui.Fonts;
import suite.desktop.util.i18n.Messages;

/**
 * The program's main window: the photo browser under a bar of actions. Its album is the folder
 * being browsed, one Album object per folder.
 */
public class MainWindow implements BrowserListener, ActionListener, AboutInfo {

	private JFrame frame;
	private BrowserPanel browser;
	private Session session;
	/**
	 * Albums by the folder's absolute path. A new Album adds itself to the service connection, so
	 * reusing it keeps a folder from being added twice.
	 */
	private Hashtable albums = new Hashtable();
	private Album album;
	private AlbumWebMenu albumMenu = new AlbumWebMenu(this);
	private PhotoWebMenu photoMenu = new PhotoWebMenu(this);

	public static void main(String[] args) {
		// The window is built and shown on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new MainWindow().getFrame().setVisible(true);
			}
		});
	}

	public MainWindow() {
		// The login is the account.login setting, or else the system user name.
		session = new Session(new Account(Settings.getInstance().getProperty("account.login",
				System.getProperty("user.name"))));
		frame = new JFrame(AppInfo.getName());
		frame.setIconImage(((ImageIcon) IconLoader.getInstance().load("logo.png")).getImage());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		JPanel bar = new JPanel();
		bar.setLayout(new BoxLayout(bar, BoxLayout.X_AXIS));
		bar.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		bar.add(createButton("cmenu.order", "order"));
		bar.add(Box.createHorizontalStrut(10));
		bar.add(albumMenu);
		bar.add(Box.createHorizontalStrut(5));
		bar.add(photoMenu);
		bar.add(Box.createHorizontalGlue());
		bar.add(createButton("cmenu.about", "about"));

		// Hidden until onBrowserChanged finds an album or a photo to act on.
		albumMenu.setVisible(false);
		photoMenu.setVisible(false);
		browser = new BrowserPanel(this);
		frame.getContentPane().add(bar, BorderLayout.NORTH);
		frame.getContentPane().add(browser, BorderLayout.CENTER);
		frame.setSize(960, 680);
		ButtonFactory.styleWindow(frame);
		// Browsing starts in the user's home folder.
		browser.selectFile(new File(System.getProperty("user.home")));
	}

	private JButton createButton(String text, String command) {
		JButton button = ButtonFactory.createButton(Messages.getInstance().getString(text), null);
		button.setActionCommand(command);
		button.addActionListener(this);
		return button;
	}

	public JFrame getFrame() {
		return frame;
	}

	public Session getSession() {
		return session;
	}

	/**
	 * The album of the folder being browsed, or null when none is.
	 */
	public Album getSelectedAlbum() {
		return album;
	}

	public void onBrowserChanged(BrowserPanel browser) {
		File folder = browser.getSelectedFile();
		// Reset first, so a selection that is not a folder leaves no album.
		album = null;
		if (folder != null && folder.isDirectory()) {
			album = (Album) albums.get(folder.getAbsolutePath());
			if (album == null) {
				// A folder the program can't write to gives a read-only album.
				album = new Album(folder, session.getAccount(), !folder.canWrite());
				albums.put(folder.getAbsolutePath(), album);
			}
		}
		// The selected photo is the selection's file, in the browsed folder.
		Photo photo = null;
		Enumeration files = browser.getSelection().listFiles();
		// Only the first selected file is matched by name. A file that isn't among the album's
		// photos, such as a non-image file, leaves photo null.
		if (album != null && files.hasMoreElements()) {
			String name = ((File) files.nextElement()).getName();
			for (int i = 0; i < album.getPhotos().size(); i++) {
				if (((Photo) album.getPhotos().elementAt(i)).getName().equals(name)) {
					photo = (Photo) album.getPhotos().elementAt(i);
				}
			}
		}
		// A web button shows only with something to act on.
		albumMenu.setAlbum(album);
		albumMenu.setVisible(album != null);
		photoMenu.setPhoto(photo);
		photoMenu.setVisible(photo != null);
	}

	/**
	 * Commands come from createButton: "about" opens the About dialog and "order" opens the order
	 * wizard; any other command is ignored.
	 */
	public void actionPerformed(ActionEvent event) {
		if ("about".equals(event.getActionCommand())) {
			AboutDialog dialog = new AboutDialog(frame, this);
			dialog.pack();
			ButtonFactory.styleWindow(dialog);
			dialog.setVisible(true);
		} else if ("order".equals(event.getActionCommand())) {
			new OrderWizard(this).setVisible(true);
		}
	}

	// The program as the About dialog shows it.

	public String getTitle() {
		// Every %APP% in the message becomes the program's name.
		return Messages.getInstance().getString("about.title").replaceAll("%APP%", AppInfo.getName());
	}

	public JComponent getContent() {
		JLabel label = new JLabel(AppInfo.getName(), IconLoader.getInstance().getIcon("logo", 64), JLabel.CENTER);
		label.setFont(Fonts.TITLE);
		label.setVerticalTextPosition(JLabel.BOTTOM);
		label.setHorizontalTextPosition(JLabel.CENTER);
		return label;
	}

	public Icon getIcon() {
		return IconLoader.getInstance().getIcon("logo", 16);
	}

	public String getVersion() {
		return AppInfo.getVersion();
	}

	public String getCloseLabel() {
		return Messages.getInstance().getString("about.close");
	}

	public Icon getCloseIcon() {
		return IconLoader.getInstance().getIcon("cancel", 16);
	}

	public String getLinkUrl() {
		return Messages.getInstance().getString("about.home_url");
	}

	public String getLinkText() {
		return Messages.getInstance().getString("about.home_link");
	}
}
