/*
 * Stand-in for the JPEG codec that old JDKs shipped and current ones no longer have. Only the call
 * that ImageLoader makes is here; the decoding itself is handed to ImageIO's JPEG reader.
 */
package com.sun.image.codec.jpeg;

import java.io.InputStream;

public class JPEGCodec {

	public static JPEGImageDecoder createJPEGDecoder(InputStream input) {
		return new JPEGImageDecoder(input);
	}
}
