/*
 * Stand-in for the old JDK's JPEG decoder: reads one JPEG image from its stream through ImageIO's
 * JPEG reader, so anything that is not a JPEG fails as it did with the original codec.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class JPEGImageDecoder {

	private InputStream input;

	JPEGImageDecoder(InputStream input) {
		this.input = input;
	}

	public BufferedImage decodeAsBufferedImage() throws IOException {
		ImageReader reader = (ImageReader) ImageIO.getImageReadersByFormatName("jpeg").next();
		ImageInputStream stream = ImageIO.createImageInputStream(input);
		try {
			reader.setInput(stream);
			return reader.read(0);
		} finally {
			reader.dispose();
			stream.close();
		}
	}
}
