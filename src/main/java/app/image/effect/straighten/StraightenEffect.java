package app.image.effect.straighten;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;

import javax.swing.Icon;

import app.icon.IconLoader;
import image.thumb.ImageLoader;
import image.thumb.Parameter;
import image.thumb.RatioParameter;
import image.thumb.Thumbnail;
import suite.desktop.util.i18n.Messages;

/**
 * A <code>Thumbnail</code> for a straighten image filter.
 * 
 * @see image.thumb.Thumbnail
 */
public class StraightenEffect implements Thumbnail {
	/** List of supporting parameters. */
	private RatioParameter parameters[] = new RatioParameter[1];
	/**
	 * The field is only initialised here; no method shown reads or changes it.
	 */
	private boolean flag = false;
	
	/**
	 * Constructor for this filter. It creates a comprehensive <code>Thumbnail</code> for the 
	 * straighten image filter.
	 */
	public StraightenEffect() {
		parameters[0] = new RatioParameter( 
				Messages.getInstance().getString("imaging.edit_straighten_angle"), 0.5);
	}
	
	/**
	 * Returns the icon for this thumbnail.
	 * 
	 * @return the icon for this thumbnail.
	 */
	public Icon getIcon() {
		return IconLoader.getInstance().load("fix_horizon.png");
	}
	
	/**
	 * Returns the label.
	 * 
	 * @return the String representation of this object.
	 */
	public String getLabel() {
		return Messages.getInstance().getString("imaging.edit_straighten");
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
	 * Rotates the given picture by the angle taken from the parameter and crops it.
	 * 
	 * @param image The image to rotate.
	 * @return The rotated and cropped result <code>BufferedImage</code>.
	 */
	public BufferedImage transform(BufferedImage image) {
		// Get the angle for image rotation and create a new buffered image
		// of the same size.
		double nAngle = Math.asin(parameters[0].getValue() - 0.5);
		// The rotated image is drawn into a canvas of the original size; the crop below removes
		// the corners left empty by the rotation.
		int nType = ImageLoader.copyType(image);
		BufferedImage bufferedImage = new BufferedImage(image.getWidth(), image.getHeight(), 
				nType);
		Image img = Toolkit.getDefaultToolkit().createImage(image.getSource());
		Graphics2D graphics = bufferedImage.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, 
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		
		// Declare the image corners - they are needed for the crop.
		Point topLeftCorner = new Point(0, 0);
		Point topRightCorner = new Point(image.getWidth(), 0);
		Point bottomRightCorner = new Point(image.getWidth(), image.getHeight());
		Point bottomLeftCorner = new Point(0, image.getHeight());
		
		// Center of the image, used as the rotation pivot.
		Point centerPoint = new Point( (topRightCorner.x-topLeftCorner.x)/2, 
				(bottomLeftCorner.y-topLeftCorner.y)/2 );
		
		// Rotate, draw the image, and rotate back.
		graphics.rotate(0.5*nAngle, centerPoint.x, centerPoint.y);
		graphics.drawImage(img, 0, 0, image.getWidth(), image.getHeight(), null);
		// Rotating back leaves the graphics transform as it was before the drawing.
		graphics.rotate(-0.5*nAngle, centerPoint.x, centerPoint.y);
		
		// Shift all coordinates to origin coordinates.
		topLeftCorner.x -= centerPoint.x;
		topRightCorner.x -= centerPoint.x;
		bottomRightCorner.x -= centerPoint.x;
		bottomLeftCorner.x -= centerPoint.x;
		topLeftCorner.y -= centerPoint.y;
		topRightCorner.y -= centerPoint.y;
		bottomRightCorner.y -= centerPoint.y;
		bottomLeftCorner.y -= centerPoint.y;
		
		// Rotate the corners by hand with the reversed angle.
		double nAngleSin = Math.sin(-0.5*nAngle);
		double nAngleCos = Math.cos(-0.5*nAngle);
		// Each coordinate is truncated to int, so the corners can be off by a pixel.
		Point topLeftCornerRotated =  new Point((int)( nAngleCos*topLeftCorner.x - 
				nAngleSin*topLeftCorner.y ), (int)( nAngleSin*topLeftCorner.x + 
				nAngleCos*topLeftCorner.y ));
		Point topRightCornerRotated =  new Point((int)( nAngleCos*topRightCorner.x - 
				nAngleSin*topRightCorner.y ), (int)( nAngleSin*topRightCorner.x + 
				nAngleCos*topRightCorner.y ));
		Point bottomRightCornerRotated =  new Point((int)( nAngleCos*bottomRightCorner.x - 
				nAngleSin*bottomRightCorner.y ), (int)( nAngleSin*bottomRightCorner.x + 
				nAngleCos*bottomRightCorner.y ));
		Point bottomLeftCornerRotated =  new Point((int)( nAngleCos*bottomLeftCorner.x - 
				nAngleSin*bottomLeftCorner.y ), (int)( nAngleSin*bottomLeftCorner.x + 
				nAngleCos*bottomLeftCorner.y ));
		
		// Shift all coordinates back to get the actual rotated points.
		topLeftCornerRotated.x += centerPoint.x;
		topRightCornerRotated.x += centerPoint.x;
		bottomRightCornerRotated.x += centerPoint.x;
		bottomLeftCornerRotated.x += centerPoint.x;
		topLeftCornerRotated.y += centerPoint.y;
		topRightCornerRotated.y += centerPoint.y;
		bottomRightCornerRotated.y += centerPoint.y;
		bottomLeftCornerRotated.y += centerPoint.y;
		
		// Crop rectangle inside the rotated corners.
		Point topLeftPoint = new Point(Math.max(topLeftCornerRotated.x, bottomLeftCornerRotated.x), 
				Math.max(topLeftCornerRotated.y, topRightCornerRotated.y));
		Point bottomRightPoint = new Point(Math.min(topRightCornerRotated.x, bottomRightCornerRotated.x), 
				Math.min(bottomRightCornerRotated.y, bottomLeftCornerRotated.y));
		// An image more than about 3.7 times as long as it is wide, turned near the largest angle,
		// leaves no room between its corners; the largest box inside it then touches both long
		// edges: half the short side over the sine long, and over the cosine across.
		if( bottomRightPoint.x<=topLeftPoint.x || bottomRightPoint.y<=topLeftPoint.y ) {
			double dQuarter = Math.min(image.getWidth(), image.getHeight())/4.0;
			int nAlong = (int)(dQuarter/Math.abs(nAngleSin)), nAcross = (int)(dQuarter/nAngleCos);
			boolean bWide = image.getWidth()>image.getHeight();
			topLeftPoint = new Point(centerPoint.x-(bWide ? nAlong : nAcross), 
					centerPoint.y-(bWide ? nAcross : nAlong));
			bottomRightPoint = new Point(centerPoint.x+(bWide ? nAlong : nAcross), 
					centerPoint.y+(bWide ? nAcross : nAlong));
		}
		
		// Crop the image with the crop filter.
		CropImageFilter imageFilter = new CropImageFilter(topLeftPoint.x, topLeftPoint.y, 
				bottomRightPoint.x-topLeftPoint.x, bottomRightPoint.y-topLeftPoint.y);
		Image imgResult = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(
				bufferedImage.getSource(), imageFilter));
		
		graphics.dispose();
		
		// Create the result image with the size of the cropped area.
		BufferedImage newImage = new BufferedImage(bottomRightPoint.x-topLeftPoint.x,
				bottomRightPoint.y-topLeftPoint.y, nType);
		Graphics2D graphicsNew = newImage.createGraphics();
		
		// Draw the cropped image into the result.
		graphicsNew.drawImage(imgResult, 0, 0, null);
		
		graphicsNew.dispose();
		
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
		// Returns true only at the neutral value, where the angle is zero.
		return parameters[0].getValue()-0.5==0;
	}
}
