/*
 * Shows a borderless hover popup with a thumbnail of the file behind a registered component.
 * Components are registered with addTarget. Entering one arms a 2-second delay before the popup
 * shows, and any exit arms a 0.5-second delay before it hides. A 50 ms Swing timer polls state and
 * deadline to carry these changes out. When shown, the window is placed at the corner of the
 * target that faces the screen center and asks ThumbnailCache for the image, while a card layout
 * switches between a spinner and the photo as the request completes.
 */
package app.splash;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.Timer;

import app.core.ui.Spinner;
import app.util.event.BusListener;
import app.util.event.EventBus;
import image.thumb.task.ImageObserver;
import image.thumb.task.ImageRequest;
import image.thumb.cache.ThumbnailCache;

public class SplashWindow extends JWindow implements ImageObserver,
		ActionListener, MouseListener, MouseMotionListener, BusListener {

	// O--------------------------------------------------------------------------
	// Attributes
	// |--------------------------------------------------------------------------

	private int size;

	/**
	 * Components registered through addTarget. This window listens to each of them, and membership
	 * decides whether a mouseEntered arms the popup.
	 */
	private Vector components;
	/**
	 * The current thumbnail request. onTaskChanged acts only on this request, and loadPhoto
	 * detaches this window from it before replacing it.
	 */
	private ImageRequest photoRequest;

	/**
	 * Corner chosen by positionNear: 3 places the window below-right of the target, 1 above-right,
	 * 2 below-left and 0 above-left.
	 */
	private int anchor = 0;

	/**
	 * Hover state polled by the timer: 0 is idle, 1 means a target was entered and the popup waits
	 * to show, 2 means the pointer left and the popup waits to hide. deadline is the
	 * System.currentTimeMillis time after which the pending change happens.
	 */
	public int state = 0;
	public long deadline = 0;

	/**
	 * Component most recently entered. loadPhoto reads a file from it only if it implements
	 * FileSource.
	 */
	private JComponent target;

	private static SplashWindow instance;

	private JPanel cards;
	private CardLayout cardLayout;

	/**
	 * Inner image view inside the photo card, which receives each loaded thumbnail.
	 */
	private ImagePanel photoPanel;

	// O--------------------------------------------------------------------------
	// Attributes
	// |--------------------------------------------------------------------------

	private Timer timer;

	/**
	 * Synchronized so that concurrent first calls cannot create two windows. Every later call
	 * returns the same instance, built with a size of 384.
	 */
	public static synchronized SplashWindow getInstance() {
		if (instance == null) {
			instance = new SplashWindow(384);
		}
		return instance;
	}

	public SplashWindow(int size) {
		super();
		this.size = size;
		components = new Vector();
		// Started in the constructor, the timer calls actionPerformed every 50 ms on the event
		// thread for the window's lifetime; dispose stops it.
		timer = new Timer(50, this);
		timer.start();
		addMouseListener(this);
		addMouseMotionListener(this);

		initComponents();

		// Registration with the event bus comes last, after every component that a callback might
		// touch already exists.
		EventBus.getInstance().register(this);
	}

	public void dispose() {
		super.dispose();
		timer.stop();
	}

	public void initComponents() {
		JPanel loadingPanel = new JPanel() {
			public void paintComponent(Graphics g) {
				// Fill in background.
				g.setColor(new Color(240, 240, 240));
				g.fillRect(0, 0, getWidth(), getHeight());

				// Draw outline.
				g.setColor(new Color(208, 208, 208));
				g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);

				GradientPaint paint = new GradientPaint(0, 0, new Color(255,
						255, 255, 0), 0, getHeight() / 2, new Color(255, 255,
						255, 128));
				((Graphics2D) g).setPaint(paint);
				g.fillRect(0, 0, getWidth(), getHeight() / 2);
			}
		};
		loadingPanel.setLayout(new BorderLayout());
		// Both cards prefer a square of size + 16, which leaves 8 pixels on each side of a
		// size-by-size thumbnail. With the shared instance's 384 that is 400 by 400.
		loadingPanel.setPreferredSize(new Dimension(size + 16, size + 16));
		loadingPanel.add(new Spinner(64), BorderLayout.CENTER);

		cards = new JPanel();
		cards.setLayout(cardLayout = new CardLayout());
		cards.add(loadingPanel, "loading");

		JPanel photoPanel = new JPanel() {
			public void paintComponent(Graphics g) {
				// Fill in background.
				g.setColor(new Color(240, 240, 240));
				g.fillRect(0, 0, getWidth(), getHeight());

				g.setColor(new Color(208, 208, 208));
				g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);

				GradientPaint paint = new GradientPaint(0, 0, new Color(255,
						255, 255, 0), 0, getHeight() / 2, new Color(255, 255,
						255, 128));
				((Graphics2D) g).setPaint(paint);
				g.fillRect(0, 0, getWidth(), getHeight() / 2);
			}
		};
		photoPanel.setLayout(new BorderLayout());
		photoPanel.setPreferredSize(new Dimension(size + 16, size + 16));
		// The assignment sets the photoPanel field, which the local variable of the same name
		// hides here. The field is the ImagePanel that later receives images; the local is the
		// painted frame around it.
		photoPanel.add(this.photoPanel = new ImagePanel(null));
		cards.add(photoPanel, "photo");

		getContentPane().add(cards);
		pack();

		// The bounds are set after pack so the window is exactly size + 16 square at the origin
		// until positionNear moves it. positionNear relies on this height and width.
		setBounds(0, 0, size + 16, size + 16);
	}

	public void addTarget(JComponent component) {
		// A component registered twice is ignored, so this window is never added as its listener
		// twice.
		if (!components.contains(component)) {
			component.addMouseListener(this);
			component.addMouseMotionListener(this);
			components.addElement(component);
		}
	}

	public void removeTarget(JComponent component) {
		component.removeMouseListener(this);
		component.removeMouseMotionListener(this);
		components.removeElement(component);
	}

	/**
	 * Chooses the window corner by the screen quadrant that holds the target's center, so the
	 * popup opens toward the middle of the screen, and the 10-pixel offsets make it overlap the
	 * target's corner. Example: a 100x40 target at (50, 60) on a 1280x1024 screen has its center
	 * at (100, 80), which is top-left. anchor becomes 3 and the window goes to (140, 90).
	 */
	public void positionNear(int x, int y, int width, int height) {
		int centerX = x + (width / 2);
		int centerY = y + (height / 2);
		if (centerX < Toolkit.getDefaultToolkit().getScreenSize().width / 2) {
			if (centerY < Toolkit.getDefaultToolkit().getScreenSize().height / 2) {
				anchor = 3;
				setLocation(x + width - 10, y + height - 10);
			} else {
				anchor = 1;
				setLocation(x + width - 10, y - getHeight() + 10);
			}
		} else {
			if (centerY < Toolkit.getDefaultToolkit().getScreenSize().height / 2) {
				anchor = 2;
				setLocation(x - getWidth() + 10, y + height - 10);
			} else {
				anchor = 0;
				setLocation(x - getWidth() + 10, y - getHeight() + 10);
			}
		}
	}

	// O--------------------------------------------------------------------------
	// Interface Implementation
	// |--------------------------------------------------------------------------

	public void onTaskChanged(ImageRequest request) {
		// Callbacks from an older request are ignored, because loadPhoto may have replaced
		// photoRequest since that request was made.
		if (request == photoRequest) {
			Image image = photoRequest.getImage();
			if (image != null) {
				photoPanel.setImage(image);
				cardLayout.show(cards, "photo");
			} else {
				// A finished request with no image falls back to the spinner card.
				cardLayout.show(cards, "loading");
			}
		}
	}

	// O--------------------------------------------------------------------------
	// Interface Implementation
	// |--------------------------------------------------------------------------

	public void mouseDragged(MouseEvent event) {
	}

	public void mouseMoved(MouseEvent event) {
	}

	public void mouseClicked(MouseEvent event) {
	}

	public void mousePressed(MouseEvent event) {
	}

	public void mouseReleased(MouseEvent event) {
	}

	public void loadPhoto() {
		// Detaching from the previous request stops its late completion from reaching this window.
		if (photoRequest != null) {
			photoRequest.removeObserver(this);
		}

		// For a target that is not a FileSource nothing more happens, and the card shown stays as
		// it was.
		if (target instanceof FileSource) {
			File file = ((FileSource) target).getFile();
			// Requests a size-by-size thumbnail. The image may already be available, so it is read
			// at once here and also delivered later through the observer.
			photoRequest = ThumbnailCache.getInstance().getThumbnail(file,
					size, size, true);
			photoRequest.addObserver(this);
			Image image = photoRequest.getImage();

			if (image != null) {
				photoPanel.setImage(image);
				cardLayout.show(cards, "photo");
			} else {
				cardLayout.show(cards, "loading");
			}
		}
	}

	public void mouseEntered(MouseEvent event) {
		// Entering the popup itself hides it at once, so the pointer can never rest on the popup.
		if (event.getSource() == this) {
			if (isVisible())
				setVisible(false);
		} else if (components.contains(event.getSource())) {
			// Entering a registered component arms a show 2000 ms later and positions the window
			// now. If the window is already visible, the new thumbnail loads at once, so moving
			// between targets swaps the image without waiting.
			state = 1;
			deadline = System.currentTimeMillis() + 2000;
			target = (JComponent) event.getSource();
			positionNear(target.getLocationOnScreen().x,
					target.getLocationOnScreen().y, target.getWidth(), target
							.getHeight());
			if (isVisible()) {
				loadPhoto();
			}
		}
	}

	public void mouseExited(MouseEvent event) {
		// Any exit, from a target or from the popup itself, arms a hide 500 ms later. Entering a
		// target before then switches the state back to 1.
		state = 2;
		deadline = System.currentTimeMillis() + 500;
	}

	public void actionPerformed(ActionEvent event) {
		switch (state) {
		case 1:
			// The popup shows only after the delay has passed, while the window is hidden and a
			// target exists. Its position is worked out again because the target may have moved
			// since it was entered.
			if (System.currentTimeMillis() > deadline && !isVisible()
					&& target != null) {
				positionNear(target.getLocationOnScreen().x,
						target.getLocationOnScreen().y, target.getWidth(), target
								.getHeight());
				loadPhoto();

				setVisible(true);
				toFront();
			}
			break;
		case 2:
			// After the exit delay the window hides and the spinner card comes back, so the next
			// show does not flash the previous thumbnail before loadPhoto replaces it.
			if (System.currentTimeMillis() > deadline) {
				if (isVisible())
					setVisible(false);
				cardLayout.show(cards, "loading");
			}
			break;
		}
	}
}
