package app.image.effect.contrast;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ByteLookupTable;
import java.awt.image.LookupOp;

import javax.swing.Icon;

import app.icon.IconLoader;
import image.thumb.FlagParameter;
import image.thumb.Parameter;
import image.thumb.Thumbnail;
import suite.desktop.util.i18n.Messages;

/**
 * A <code>Thumbnail</code> for an automatic contrast fix image filter.
 * 
 * @see image.thumb.Thumbnail
 */
public class AutoContrastEffect implements Thumbnail {
	/** List of supporting parameters. */
	private FlagParameter parameters[] = new FlagParameter[1];
	
	public AutoContrastEffect() {
		parameters[0] = new FlagParameter( 
				Messages.getInstance().getString("imaging.edit_automatic_contrast_apply"), false);
	}
	
	/**
	 * Returns the label.
	 * 
	 * @return the String representation of this object.
	 */
	public String getLabel() {
		return Messages.getInstance().getString("imaging.edit_automatic_contrast");
	}
	
	/**
	 * Returns the icon for this thumbnail.
	 * 
	 * @return the icon for this thumbnail.
	 */
	public Icon getIcon() {
		return IconLoader.getInstance().load("fix_contrast.png");
	}
	
	/**
	 * Returns the <code>Parameter</code> with the given index.
	 * 
	 * @param index The index of the <code>Parameter</code>.
	 * @return The <code>Parameter</code> with the given index.
	 */
	public Parameter getParameter(int index) {
		return parameters[index];
	}
	
	/**
	 * Returns the number of <code>Parameter</code>s.
	 * 
	 * @return The number of <code>Parameter</code>s.
	 */
	public int getCount() {
		return 1;
	}
	
	/**
	 * Applies an automatic contrast image filter to the given image.
	 * 
	 * @param bufferedImage The image to be transformed.
	 * @return the transformed image.
	 */
	public BufferedImage transform(BufferedImage bufferedImage) {
		// When the flag is off, the input is returned unchanged.
		if( !parameters[0].isEnabled() ) 
			return bufferedImage;
		
		// The lookup below works on the red, green and blue samples of an int RGB image, which are
		// the values that the histogram reads; any other image, gray, custom or byte-ordered, is
		// first drawn into one.
		if( bufferedImage.getType()!=BufferedImage.TYPE_INT_RGB && 
				bufferedImage.getType()!=BufferedImage.TYPE_INT_ARGB ) {
			BufferedImage rgbImage = new BufferedImage(bufferedImage.getWidth(), bufferedImage.getHeight(), 
					bufferedImage.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : 
					BufferedImage.TYPE_INT_RGB);
			rgbImage.getGraphics().drawImage(bufferedImage, 0, 0, null);
			bufferedImage = rgbImage;
		}
		
		int nHigh = -1, nLow = 256;
		byte[][] anLookupLayers = new byte[3][256];
		int anHistogram[] = new int[256];
		
		for( int nHistogram=0 ; nHistogram<256 ; nHistogram++ )
			anHistogram[nHistogram] = 0;
			
		double dScale = 0.25;
		AffineTransform affineTransform = new AffineTransform();
		affineTransform.scale(dScale,dScale);
		// The histogram is built from a quarter-size copy to cut the number of pixels read.
		AffineTransformOp affineTransformOp = new AffineTransformOp(affineTransform, 
				AffineTransformOp.TYPE_BILINEAR);
		BufferedImage newImage = affineTransformOp.filter(bufferedImage, null);
		
		for( int nX=0 ; nX<newImage.getWidth() ; nX++ )
			for( int nY=0 ; nY<newImage.getHeight() ; nY++ ) {
				int nColor = newImage.getRGB(nX, nY);
				// Each pixel counts once, in the bin of its brightest channel among red, green and
				// blue.
				anHistogram[Math.max((nColor&0x00ff0000)>>16, Math.max(nColor&0x000000ff, 
						(nColor&0x0000ff00)>>8))]++;
			}
		newImage.flush();
		System.gc();
		
		for( int nColor=0 ; nColor<255 ; nColor++ ) {
			// A bin counts only when it holds more than 0.03% of the sampled pixels; for a
			// 1000x1000 pixel copy that means more than 300 pixels. Because the loop keeps going
			// upward, nHigh ends at the highest such bin below 255, and nLow at the lowest such bin
			// above 0.
			if( anHistogram[nColor]>newImage.getWidth()*newImage.getHeight()*0.0003 )
				nHigh = nColor;
			if( anHistogram[255-nColor]>newImage.getWidth()*newImage.getHeight()*0.0003 )
				nLow = 255-nColor;
		}
		
		// A single level, or only black and white, leaves no range to stretch (nHigh is not above
		// nLow), so the image is returned unchanged.
		if( nHigh<=nLow )
			return bufferedImage;
		
		for( int nColor=0 ; nColor<256 ; nColor++ ) {
			// The linear map sends nLow to 0 and nHigh to 255, clamped to 0..255; all three
			// channels use the same curve.
			byte bRed =     (byte)Math.max(0.0, Math.min(255.0, (nColor-nLow)*255.0/(nHigh-nLow)));
			byte bGreen =   (byte)Math.max(0.0, Math.min(255.0, (nColor-nLow)*255.0/(nHigh-nLow)));
			byte bBlue =    (byte)Math.max(0.0, Math.min(255.0, (nColor-nLow)*255.0/(nHigh-nLow)));
			anLookupLayers[0][nColor] = bRed;
			anLookupLayers[1][nColor] = bGreen;
			anLookupLayers[2][nColor] = bBlue;
		}
		
		// The table starts at offset 0 and has one row of bytes for each of the three colour bands.
		ByteLookupTable byteLookupTable = new ByteLookupTable(0, anLookupLayers);
		BufferedImageOp lookupOp = new LookupOp(byteLookupTable,null);
		
		newImage = null;
		System.gc();
		
		return lookupOp.filter(bufferedImage, null);
	}
	
	/**
	 * Checks whether the filter is switched off.
	 * 
	 * @return True if the filter is not enabled.
	 */
	public boolean isValid() {
		return !parameters[0].isEnabled();
	}
}
