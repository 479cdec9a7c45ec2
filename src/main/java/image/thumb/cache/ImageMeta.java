/*
 * Holds whether an image is JPEG and its pixel count, e.g. 4000 by 3000 gives 12000000.
 */
package image.thumb.cache;

public class ImageMeta {

	private boolean jpeg;
	private int width;
	private int height;

	public ImageMeta(boolean jpeg, int width, int height) {
		this.jpeg = jpeg;
		this.width = width;
		this.height = height;
	}

	public boolean isJpeg() {
		return jpeg;
	}

	public int getPixelCount() {
		return width * height;
	}

}
