package app.image.effect.saturation;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

import app.icon.IconLoader;
import image.thumb.Parameter;
import image.thumb.RatioParameter;
import image.thumb.Thumbnail;
import suite.desktop.util.i18n.Messages;

/**
 * A <code>Thumbnail</code> for an saturation image filter.
 * 
 * @see image.thumb.Thumbnail
 */
public class SaturationEffect implements Thumbnail {
	/** List of supporting parameters. */
	private RatioParameter parameters[] = new RatioParameter[1];
	
	public SaturationEffect() {
		parameters[0] = new RatioParameter(Messages.getInstance().getString("imaging.edit_saturation"), 0.5);
	}
	
	/**
	 * Returns the label.
	 * 
	 * @return the String representation of this object.
	 */
	public String getLabel() {
		return Messages.getInstance().getString("imaging.edit_saturation");
	}
	
	/**
	 * Returns the icon for this thumbnail.
	 * 
	 * @return the icon for this thumbnail.
	 */
	public Icon getIcon() {
		return IconLoader.getInstance().load("fix_saturation.png");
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
	 * Applies an saturation image filter to the given image.
	 * 
	 * @param image The image to be transformed.
	 * @return the transformed image.
	 */
	public BufferedImage transform(BufferedImage image) {
		// The slider value is doubled below, so 0.5 keeps the original saturation, 1.0 doubles it
		// and 0 removes all colour.
		float nSaturation = (float)parameters[0].getValue();
		
		float[] fHsb = new float[3];
		int nRed = 0, nGreen = 0, nBlue = 0, nPixel = 0;
		
		// The output is always TYPE_INT_RGB no matter what type the input has, so any alpha
		// channel is dropped.
		BufferedImage bufferedImage = new BufferedImage(image.getWidth(), image.getHeight(), 
				BufferedImage.TYPE_INT_RGB);
		
		for( int nX=0 ; nX<image.getWidth() ; nX++ )
			for( int nY=0 ; nY<image.getHeight() ; nY++ ) {
				nPixel = image.getRGB(nX, nY);
				
				nRed = (nPixel&0x00ff0000)>>16;
				nGreen = (nPixel&0x0000ff00)>>8;
				nBlue = nPixel&0x000000ff;
				
				// The HSB array is reused for every pixel so no new array is allocated inside the
				// loop.
				Color.RGBtoHSB(nRed, nGreen, nBlue, fHsb);
				
				// Scaled saturation is capped at 1.0, the top of the HSB range.
				bufferedImage.setRGB(nX, nY, Math.min(255, Color.HSBtoRGB(fHsb[0], Math.min(1.0f, 
						fHsb[1]*2*nSaturation), fHsb[2])));
			}
			
		return bufferedImage;
	}
	
	/**
	 * Checks whether the parameter is at its neutral value.
	 * 
	 * @return True if the parameter is at its neutral value.
	 */
	public boolean isValid() {
		return parameters[0].getValue()==0.5;
	}
}
