package image.thumb.task;

/**
 * Told when an image request changes state.
 */
public interface ImageObserver {

	public void onTaskChanged(ImageRequest request);
}
