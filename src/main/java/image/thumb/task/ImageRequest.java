package image.thumb.task;

import java.awt.Image;

/**
 * Image work run by the TaskDispatcher. getState is 1 while waiting, 2 while running and 3 once
 * finished; isReady tells whether it may be run.
 */
public interface ImageRequest extends Runnable {

	public void run();

	public int getState();

	public Image getImage();

	public void addObserver(ImageObserver observer);

	public void removeObserver(ImageObserver observer);

	public boolean isReady();
}
