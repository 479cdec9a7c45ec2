package image.thumb;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;

import app.util.MemoryMonitor;

/**
 * Loads a full size image and rotates it by a quarter turn.
 * 
 * Large images are read through ImageIO, smaller ones with the JPEG codec.
 * 
 */
public class ImageRotator {
	private File file;
	private int width;
	private int height;

	public ImageRotator(File file) {
		this.file = file;
	}

	/**
	 * @param angle
	 *            1 to rotate anticlockwise, any other value to rotate clockwise
	 */
	public BufferedImage rotate(int angle) {
		try {

			BufferedImage bufferedImage = null;

			ImageInfo inf = new ImageInfo(file);

			// Above 5,000,000 pixels (e.g. 2500x2000 is exactly at the limit and takes the JPEG
			// path) ImageIO is used.
			if (inf.getWidth() * inf.getHeight() > 5000000) {
				bufferedImage = ImageLoader.readImage(file);
			} else {
				bufferedImage = ImageLoader.decodeJpegFile(file);
			}

			// A null decode result throws here and the method returns null through the catch.
			width = bufferedImage.getWidth(null);
			height = bufferedImage.getHeight(null);

			// image transform
			AffineTransform af = new AffineTransform();

			if (angle == 1) {
				af.rotate(-Math.PI / 2, height / 2, width / 2);
			} else {
				af.rotate(Math.PI / 2, height / 2, width / 2);
			}
			// Shifts by the size difference so the rotated image lands inside the swapped bounds,
			// e.g. 400x300 moves by (-50, 50).
			af.translate(-width / 2 + height / 2, -height / 2 + width / 2);

			AffineTransformOp op = new AffineTransformOp(af,
					AffineTransformOp.TYPE_NEAREST_NEIGHBOR);

			// create bitmap
			BufferedImage dst = new BufferedImage(height, width, ImageLoader.copyType(bufferedImage));

			op.filter(bufferedImage, dst);

			bufferedImage = null;

			// Drops the source reference first so a collection can reclaim the full-size image.
			MemoryMonitor.getInstance().collectIfOverThreshold();

			return dst;
		} catch (Exception e) {
			return null;
		}
	}

}
