package image.thumb.task;

/**
 * What a ThumbnailTask reads its image from: the encoded bytes (byte[]) or the image File.
 */
public interface TaskListener {

	public Object getSource();
}
