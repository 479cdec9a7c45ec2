package image.thumb.task;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * Request for a thumbnail that fits a width and height. It starts with its first observer: a fast
 * request on a thread of its own, any other through the TaskDispatcher's queue.
 */
public class ThumbnailTask implements ImageRequest {

	private TaskListener key;
	private int width;
	private int height;
	private boolean fast;
	private boolean started = false;
	private int state = 1;
	private Image image;
	private Vector observers = new Vector();

	public ThumbnailTask(TaskListener key, int width, int height, boolean fast) {
		this.key = key;
		this.width = width;
		this.height = height;
		this.fast = fast;
	}

	/**
	 * Reads the source (thumbnail bytes from the disk cache, else the image file), then finishes
	 * with state 3, with a null image when the source could not be read.
	 */
	public void run() {
		state = 2;
		try {
			Object source = key.getSource();
			if (source instanceof byte[]) {
				image = ImageIO.read(new ByteArrayInputStream((byte[]) source));
			} else {
				ThumbnailLoader loader = new ThumbnailLoader((File) source);
				loader.setSynchronous(true);
				image = loader.createThumbnail(width, height);
			}
		} catch (Throwable th) {
			image = null;
		}
		state = 3;
		Vector targets = (Vector) observers.clone();
		for (int i = 0; i < targets.size(); i++) {
			((ImageObserver) targets.elementAt(i)).onTaskChanged(this);
		}
	}

	public int getState() {
		return state;
	}

	public Image getImage() {
		return image;
	}

	/**
	 * An observer added once the request has finished is told at once.
	 */
	public void addObserver(ImageObserver observer) {
		synchronized (this) {
			if (!observers.contains(observer)) {
				observers.addElement(observer);
			}
			if (!started) {
				started = true;
				if (fast) {
					new Thread(this, "ThumbnailTask").start();
				} else {
					TaskDispatcher.getInstance().submit(this);
				}
				return;
			}
		}
		if (state == 3) {
			observer.onTaskChanged(this);
		}
	}

	public void removeObserver(ImageObserver observer) {
		observers.removeElement(observer);
	}

	/**
	 * Ready to run while it has not run yet.
	 */
	public boolean isReady() {
		return state == 1;
	}
}
