package image.thumb.task;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import image.thumb.ImageInfo;
import image.thumb.ImageLoader;

/**
 * Makes a thumbnail of an image file.
 */
public class ThumbnailLoader {

	private File file;
	private boolean synchronous = false;

	public ThumbnailLoader(File file) {
		this.file = file;
	}

	/**
	 * When synchronous, createThumbnail returns the finished thumbnail; otherwise it returns the
	 * thumbnail at once, blank, and draws the image into it on a thread of its own.
	 */
	public void setSynchronous(boolean synchronous) {
		this.synchronous = synchronous;
	}

	/**
	 * The image scaled down, keeping its proportions, to fit width x height (a smaller image keeps
	 * its size); null when the file is not a readable image.
	 */
	public BufferedImage createThumbnail(int width, int height) {
		ImageInfo info = new ImageInfo(file);
		if (info.getWidth() <= 0 || info.getHeight() <= 0) {
			return null;
		}
		double scale = Math.min(1.0, Math.min((double) width / info.getWidth(), (double) height / info.getHeight()));
		final BufferedImage thumbnail = new BufferedImage(Math.max(1, (int) Math.round(info.getWidth() * scale)),
				Math.max(1, (int) Math.round(info.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
		Runnable draw = new Runnable() {
			public void run() {
				BufferedImage image = ImageLoader.readImage(file);
				if (image != null) {
					Graphics2D g = thumbnail.createGraphics();
					g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
					g.drawImage(image, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), Color.white, null);
					g.dispose();
				}
			}
		};
		if (synchronous) {
			draw.run();
		} else {
			new Thread(draw, "ThumbnailLoader").start();
		}
		return thumbnail;
	}
}
