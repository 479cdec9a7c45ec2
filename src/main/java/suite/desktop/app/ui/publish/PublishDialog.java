/*
 * Builds a modal dialog that publishes either a whole album or a single photo, wrapped in a
 * one-element Vector. The Publish button disables itself and starts a background thread on run().
 * That thread uploads what changed, polls the uploader for progress and posts a form that returns
 * the page address. Every change to the components is passed back to the event thread with
 * invokeLater. The run ends either with a link row or with the error text and Publish enabled
 * again.
 */
package suite.desktop.app.ui.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.app.shop.photo.Photo;
import com.app.shop.transfer.Connection;
import com.app.shop.transfer.TransferManager;
import com.app.widget.ProgressBar;

import app.core.ui.LinkLabel;
import app.util.ButtonFactory;
import suite.desktop.app.model.Album;
import suite.desktop.app.net.Http;
import suite.desktop.app.ui.MainWindow;
import suite.desktop.gui.WrapLabel;
import suite.desktop.util.actions.ActionDispatcher;
import suite.desktop.util.i18n.Messages;

/**
 * Publishes photos of an album to the web: uploads them to the photo service, with progress, then
 * shows the address of their page.
 */
public class PublishDialog extends JDialog implements ActionListener, Runnable {

	private Album album;
	private Vector photos;
	private WrapLabel message;
	private ProgressBar progress = new ProgressBar();
	private JPanel linkRow = new JPanel();
	private JButton publishButton;

	public static PublishDialog create(MainWindow owner, Album album) {
		return new PublishDialog(owner, album, album.getPhotos());
	}

	public static PublishDialog create(MainWindow owner, Photo photo) {
		Vector photos = new Vector();
		photos.addElement(photo);
		return new PublishDialog(owner, photo.getAlbum(), photos);
	}

	private PublishDialog(MainWindow owner, Album album, Vector photos) {
		super(owner.getFrame(), Messages.getInstance().getString("publish.title"), true);
		this.album = album;
		this.photos = photos;

		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// %COUNT% and %ALBUM% in the text become the number of photos and the album name.
		message = new WrapLabel(Messages.getInstance().getString("publish.text")
				.replace("%COUNT%", Integer.toString(photos.size())).replace("%ALBUM%", album.getName()), 360);
		message.setAlignmentX(LEFT_ALIGNMENT);
		content.add(message);
		content.add(Box.createVerticalStrut(10));
		progress.setAlignmentX(LEFT_ALIGNMENT);
		content.add(progress);
		content.add(Box.createVerticalStrut(10));
		linkRow.setLayout(new BoxLayout(linkRow, BoxLayout.X_AXIS));
		linkRow.setAlignmentX(LEFT_ALIGNMENT);
		content.add(linkRow);
		content.add(Box.createVerticalStrut(10));

		JPanel buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
		buttons.setAlignmentX(LEFT_ALIGNMENT);
		buttons.add(Box.createHorizontalGlue());
		buttons.add(publishButton = createButton("publish.button", "publish"));
		buttons.add(Box.createHorizontalStrut(5));
		buttons.add(createButton("about.close", "close"));
		content.add(buttons);

		getContentPane().add(content);
		pack();
		ButtonFactory.styleWindow(this);
	}

	private JButton createButton(String text, String command) {
		JButton button = ButtonFactory.createButton(Messages.getInstance().getString(text), null);
		button.setActionCommand(command);
		button.addActionListener(this);
		return button;
	}

	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if ("publish".equals(command)) {
			// Disabled so that a second click can't start another thread while one runs; only a
			// failure enables it again.
			publishButton.setEnabled(false);
			new Thread(this, "Publish").start();
		} else if ("close".equals(command)) {
			dispose();
		} else {
			// Any other command is handed to ActionDispatcher, which opens it as an address or a
			// file.
			ActionDispatcher.dispatch(command);
		}
	}

	/**
	 * Gets a token and the photos' remote ids, uploads the photos that changed since their last
	 * upload, then asks the photo service to publish them.
	 */
	public void run() {
		Connection connection = TransferManager.getInstance().getConnection(album.getKey().getProviderKey());
		String address = null;
		try {
			connection.refresh();
			// The form carries the account token, the album name and then one photo field per
			// photo, each holding a remote id.
			StringBuffer form = new StringBuffer(Http.field("token", album.getKey().getAccount().getToken()));
			form.append("&").append(Http.field("album", album.getName()));
			for (int i = 0; i < photos.size(); i++) {
				Photo photo = (Photo) photos.elementAt(i);
				// A photo without a remote id throws, which skips the rest of the publish and ends
				// in the error text.
				if (photo.getRemoteId().length() == 0) {
					throw new IOException("no id for " + photo.getName());
				}
				// Only photos whose version differs from the uploaded one are enqueued; the others
				// are never queued and count as done at once.
				if (photo.getVersion() != photo.getUploadedVersion()) {
					connection.getUploader().enqueue(photo);
				}
				form.append("&").append(Http.field("photo", photo.getRemoteId()));
			}
			int done = 0;
			while (done < photos.size()) {
				// The loop sleeps 100 ms before each count and ends only once no photo of the list
				// is queued.
				Thread.sleep(100);
				done = 0;
				for (int i = 0; i < photos.size(); i++) {
					done += connection.getUploader().isQueued((Photo) photos.elementAt(i)) ? 0 : 1;
				}
				// Worked example: with 4 photos, 1 of them finished and a current progress of 50,
				// percent is (100 * 1 + 50) / 4 = 37.
				final int percent = (100 * done + connection.getUploader().getCurrentProgress()) / photos.size();
				// The progress bar is a Swing component, so its update goes to the event thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						progress.setValue(percent);
					}
				});
			}
			// Leaving the queue is not proof of success, so the versions are compared again and
			// any mismatch counts as a failure.
			for (int i = 0; i < photos.size(); i++) {
				Photo photo = (Photo) photos.elementAt(i);
				if (photo.getVersion() != photo.getUploadedVersion()) {
					throw new IOException(photo.getName() + " not uploaded");
				}
			}
			address = Http.post(connection.getAddress() + "/publish", form.toString());
		} catch (Exception e) {
			// Any failure is only logged; address stays null, which the code below shows as the
			// error text.
			System.err.println("Publish: " + e);
		}
		final String page = address;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (page == null) {
					message.setText(Messages.getInstance().getString("koffeeware.error"));
					publishButton.setEnabled(true);
				} else {
					message.setText(Messages.getInstance().getString("publish.done"));
					linkRow.add(new LinkLabel(page, PublishDialog.this, page));
					// pack grows the dialog to fit the new link row.
					pack();
				}
			}
		});
	}
}
