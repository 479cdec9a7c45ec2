package app.image.effect.blursharpen;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.Kernel;

import javax.swing.Icon;

import app.icon.IconLoader;
import image.thumb.ImageLoader;
import image.thumb.Parameter;
import image.thumb.RatioParameter;
import image.thumb.Thumbnail;
import suite.desktop.util.i18n.Messages;

/**
 * A <code>Thumbnail</code> for an blur/sharpen image filter.
 * 
 * @see image.thumb.Thumbnail
 */
public class BlurSharpenEffect implements Thumbnail {
	/** List of supporting parameters. */
	private RatioParameter parameters[] = new RatioParameter[1];
	
	public BlurSharpenEffect() {
		parameters[0] = new RatioParameter(Messages.getInstance().getString("imaging.edit_blur_sharpen_label"), 0.5);
	}
	
	/**
	 * Returns the label.
	 * 
	 * @return the String representation of this object.
	 */
	public String getLabel() {
		return Messages.getInstance().getString("imaging.edit_blur_sharpen");
	}
	
	/**
	 * Returns the icon for this thumbnail.
	 * 
	 * @return the icon for this thumbnail.
	 */
	public Icon getIcon() {
		return IconLoader.getInstance().load("fix_blur.png");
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
	 * Applies an blur/sharpen image filter to the given image.
	 * 
	 * @param image The image to be transformed.
	 * @return the transformed image.
	 */
	public BufferedImage transform(BufferedImage image) {
		// Offset from the neutral value 0.5, so negative means blur, positive means sharpen and
		// zero leaves the image untouched.
		double dMargin = parameters[0].getValue() - 0.5;
		// Kernel side is always odd so it has a centre pixel; for example an offset of 0.3 gives
		// (int)1.5 = 1, so 1*2+1 = 3.
		int nMatrix = (int)(Math.abs(dMargin)*5.0)*2+1;
		int nMargin = nMatrix/2+1;
		int nWidth = image.getWidth();
		int nHeight = image.getHeight();
		int nType = ImageLoader.copyType(image);
		
		// The working image is larger than the source, so the convolution can read past the source
		// edges instead of leaving a band that EDGE_NO_OP would copy unchanged.
		BufferedImage bufferedImage = new BufferedImage(nWidth+nMatrix+2, nHeight+nMatrix+2, 
				nType);
		Image img = Toolkit.getDefaultToolkit().createImage(image.getSource());
		Graphics graphics = bufferedImage.createGraphics();
		
		graphics.drawImage(img, nMargin, nMargin, null);
		// These copies fill the margin around the drawn image with strips and corners taken from
		// inside it, so edge pixels are blurred against nearby image content rather than against
		// empty pixels.
		graphics.copyArea(nMargin, nMargin, nMargin, nHeight, -nMargin, 0);
		graphics.copyArea(nWidth-nMargin, nMargin, nMargin, nHeight, 2*nMargin, 0);
		graphics.copyArea(nMargin, nMargin, nWidth, nMargin, 0, -nMargin);
		graphics.copyArea(nMargin, nHeight, nWidth, nMargin, 0, nMargin);
		graphics.copyArea(nMargin, nMargin, nMargin, nMargin, -nMargin, -nMargin);
		graphics.copyArea(nWidth, nMargin, nMargin, nMargin, nMargin, -nMargin);
		graphics.copyArea(nMargin, nHeight, nMargin, nMargin, -nMargin, nMargin);
		graphics.copyArea(nWidth, nHeight, nMargin, nMargin, nMargin, nMargin);
		graphics.dispose();
		
		// Blur uses a box kernel in which every weight is 1/(n*n), so overall brightness is kept;
		// a 3x3 kernel gives weights of 1/9.
		if( dMargin<0 ) {
			float pixels = nMatrix*nMatrix;
			float[] matrix = new float[nMatrix*nMatrix];
			float value = pixels!=0.0f ? 1.0f/pixels : 1.0f;
			for( int nIndex=0 ; nIndex<nMatrix*nMatrix ; nIndex++ )
				matrix[nIndex] = value;
				
			bufferedImage = new ConvolveOp(new Kernel(nMatrix,nMatrix,matrix), 
					ConvolveOp.EDGE_NO_OP, null).filter(bufferedImage, null);
		} else if( dMargin>0 ) {
			// Sharpen kernels are always 3x3 and grow stronger with nMatrix; each one's weights
			// sum to 1, so flat areas keep their brightness.
			if( nMatrix==1 ) {
				float[] matrix = {  0.0f,-0.25f, 0.0f,
						-0.25f ,2.0f ,-0.25f,
						0.0f ,-0.25f, 0.0f };
				bufferedImage = new ConvolveOp(new Kernel(3,3,matrix), 
						ConvolveOp.EDGE_NO_OP, null).filter(bufferedImage, null);
			} else if( nMatrix==3 ) {	
				float[] matrix = {  -0.25f, -0.25f, -0.25f,
						-0.25f ,3.0f, -0.25f,
						-0.25f, -0.25f, -0.25f };
				bufferedImage = new ConvolveOp(new Kernel(3,3,matrix), 
						ConvolveOp.EDGE_NO_OP, null).filter(bufferedImage, null);
			} else if( nMatrix==5 ) {
				float[] matrix = {  0.0f,-1.0f, 0.0f,
						-1.0f ,5.0f ,-1.0f,
						0.0f ,-1.0f, 0.0f };
				bufferedImage = new ConvolveOp(new Kernel(3,3,matrix), 
						ConvolveOp.EDGE_NO_OP, null).filter(bufferedImage, null);
			}
		} else
			return image;
		
		Image imgFinal = Toolkit.getDefaultToolkit().createImage(bufferedImage.getSource());
		// Cropping at nMargin removes the padding so the result has the same width and height as
		// the input.
		CropImageFilter filter = new CropImageFilter(nMargin, nMargin, nWidth, nHeight);
		Image imgResult = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(
				imgFinal.getSource(), filter));
		
		BufferedImage newImage = new BufferedImage(nWidth, nHeight, nType);
		Graphics g = newImage.getGraphics();
		
		g.drawImage(imgResult, 0, 0, nWidth, nHeight, null);
		g.dispose();
		
		bufferedImage = null;
		System.gc();
		
		return newImage;
	}
	
	/**
	 * Checks whether the parameter is at its neutral value.
	 * 
	 * @return True if the parameter is at its neutral value.
	 */
	public boolean isValid() {
		// Returns true only at the neutral value, where transform makes no change.
		return parameters[0].getValue()==0.5;
	}
}
