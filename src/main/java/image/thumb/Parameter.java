/*
 * Common type for thumbnail parameters, each reporting a kind number.
 */
package image.thumb;

public interface Parameter {

	public int getKind();

}
