/*
 * Encodes an image as JPEG bytes at a chosen quality and can write them to a file. An Image that
 * is not already a BufferedImage is first waited for and drawn onto an RGB buffer. The buffer goes
 * to the first ImageIO JPEG writer offered for its type. The bytes then pass through
 * embedMetadata, which copies the XMP description from a metadata file, with its property values
 * emptied, into the JPEG.
 */
package image.thumb;

import meta.lib.core.MetadataReader;
import meta.lib.core.format.rdf.RdfResource;
import meta.lib.core.format.rdf.RdfValue;
import meta.lib.core.format.rdf.model.RdfDescription;
import meta.lib.core.format.rdf.model.RdfProperty;
import meta.lib.core.format.xmp.XmpMetadata;
import meta.lib.core.format.xmp.writer.XmpJpegWriter;
import meta.lib.core.model.Metadata;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import app.util.FileSaver;

@SuppressWarnings("restriction")
public class ThumbnailEncoder {
	/**
	 * Returns true only when encoding gives bytes and FileSaver reports success; a null encoding
	 * skips the write.
	 */
	public static boolean saveJpeg(Image image, File metaFile, File output,
			float quality) {

		byte[] thumbData = encodeJpeg(image, metaFile, quality);

		if (thumbData != null) {

			if (FileSaver.save(thumbData, output)) {
				return true;
			}

		}

		return false;
	}

	/**
	 * Any throwable during drawing or encoding yields null instead of propagating.
	 */
	public static byte[] encodeJpeg(Image image, File metaFile, float quality) {

		BufferedImage bi = null;

		if (image instanceof BufferedImage) {
			bi = (BufferedImage) image;
		} else {

			MediaTracker track = new MediaTracker(Frame.getFrames()[0]);
			track.addImage(image, 0);
			try {
				// An interrupted wait keeps its interrupt and yields null, so no partly loaded image
				// is drawn.
				track.waitForAll();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
			try {
				int width = image.getWidth(null);
				int height = image.getHeight(null);
				// Drawing onto an opaque RGB buffer gives the JPEG writer an image without alpha.
				bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
				Graphics graphics = bi.getGraphics();
				graphics.drawImage(image, 0, 0, Frame.getFrames()[0]);
				graphics.dispose();
			} catch (Throwable e) {
				return null;
			}
		}

		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();

			IIOImage img = new IIOImage(bi, null, null);

			Iterator iter = ImageIO.getImageWriters(new ImageTypeSpecifier(bi),
					"JPEG");
			// With no JPEG writer for the image, such as one with alpha, nothing is encoded and
			// the result is null.
			if (iter.hasNext()) {
				ImageWriter writer = (ImageWriter) iter.next();
				ImageOutputStream ios = ImageIO.createImageOutputStream(stream);
				writer.setOutput(ios);

				ImageWriteParam param = writer
						.getDefaultWriteParam();
				// Explicit mode is needed for the quality value to be applied; ImageWriteParam
				// takes it as a float from 0 to 1.
				param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				param.setCompressionQuality(quality);

				try {
					writer.write(null, img, param);
				} finally {
					// Disposing in finally frees the writer and closes the stream even when write
					// throws.
					writer.dispose();
					ios.close();
				}
			} else {
				return null;
			}

			// release
			while (iter.hasNext()) {
				ImageWriter writer = (ImageWriter) iter.next();
				writer.dispose();
			}

			bi = null;

			return embedMetadata(stream.toByteArray(), metaFile);
		} catch (Throwable e) {
			return null;
		}

	}

	/**
	 * With a null or unreadable metadata file, no description, or any failure while embedding, the
	 * JPEG bytes come back unchanged.
	 */
	private static byte[] embedMetadata(byte[] jpg, File metaFile) {

		// load metadata first:
		if (metaFile != null) {
			try {

				Metadata metadata = MetadataReader.read(metaFile);
				if (metadata == null) { return jpg; }

				XmpMetadata xmp = (XmpMetadata) metadata;

				if (xmp == null) { return jpg; }

				// get the description holding the properties
				RdfDescription rdf = xmp.getRoot().getDescription();
				if (rdf == null) { return jpg; }

				List props = rdf.getProperties();

				// clear values from loaded file
				for (int i = 0; i < props.size(); i++) {
					RdfProperty prop = (RdfProperty) props.get(i);
					prop.setValue((RdfValue) null);
					prop.setResource((RdfResource) null);
				}
				// embed new meta data

				try {
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					XmpJpegWriter writer = new XmpJpegWriter();
					writer.embed(jpg, output, rdf);
					output.close();

					jpg = output.toByteArray();

				} catch (Throwable e) {}

			} catch (Throwable th) {}
		}

		return jpg;
	}

}
