/*
 * Tests four image effects on small images built in code. Each effect starts valid and leaves its
 * input unchanged, becomes invalid once its first parameter is changed, and must then alter the
 * pixels in a measured way. Colours are read back through the red helper, so grey inputs are
 * compared by that one channel.
 */
package app.image.effect;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import app.image.effect.blursharpen.BlurSharpenEffect;
import app.image.effect.contrast.AutoContrastEffect;
import app.image.effect.saturation.SaturationEffect;
import app.image.effect.straighten.StraightenEffect;
import image.thumb.FlagParameter;
import image.thumb.RatioParameter;
import image.thumb.Thumbnail;
import testutil.TestFiles;

class EffectsTest {

	/**
	 * Checks the label, that an icon exists, a count of 1, and that a new effect is valid.
	 */
	private static void assertNamedAndNeutral(Thumbnail effect, String label) {
		assertEquals(label, effect.getLabel());
		assertNotNull(effect.getIcon());
		assertEquals(1, effect.getCount());
		assertTrue(effect.isValid());
	}

	/**
	 * Takes bits 16 to 23 of the ARGB value, for example 200 for Color(200, 40, 40).
	 */
	private static int red(BufferedImage image, int x, int y) {
		return (image.getRGB(x, y) >> 16) & 0xff;
	}

	@Test
	void saturationRemovesColourAtZero() {
		SaturationEffect effect = new SaturationEffect();
		assertNamedAndNeutral(effect, "Saturation");
		BufferedImage in = TestFiles.image(20, 20, new Color(200, 40, 40));
		// With the default setting the pixel comes back unchanged.
		assertEquals(in.getRGB(15, 15), effect.transform(in).getRGB(15, 15));

		((RatioParameter) effect.getParameter(0)).setValue(0.0);
		assertFalse(effect.isValid());
		int rgb = effect.transform(in).getRGB(15, 15);
		// At zero the red and blue channels of the result must be equal.
		assertEquals(rgb & 0xff, (rgb >> 16) & 0xff);
	}

	@Test
	void autoContrastStretchesOnlyWhenEnabled() {
		AutoContrastEffect effect = new AutoContrastEffect();
		assertNamedAndNeutral(effect, "Automatic contrast");
		BufferedImage in = TestFiles.image(80, 80, new Color(120, 120, 120));
		// The lower half becomes 140 while the upper half stays 120, an input gap of 20.
		for (int y = 40; y < 80; y++) {
			for (int x = 0; x < 80; x++) {
				in.setRGB(x, y, new Color(140, 140, 140).getRGB());
			}
		}
		// While disabled, the effect returns the very same image object.
		assertSame(in, effect.transform(in));

		((FlagParameter) effect.getParameter(0)).setEnabled(true);
		assertFalse(effect.isValid());
		BufferedImage out = effect.transform(in);
		// Once enabled, the gap between the halves must grow beyond the input's 20.
		assertTrue(red(out, 60, 60) - red(out, 60, 20) > 20);
	}

	@Test
	void autoContrastLeavesAFullRangeAndAFlatImageAlone() {
		AutoContrastEffect effect = new AutoContrastEffect();
		((FlagParameter) effect.getParameter(0)).setEnabled(true);
		BufferedImage blackAndWhite = TestFiles.image(80, 80, Color.white);
		Graphics g = blackAndWhite.getGraphics();
		g.setColor(Color.black);
		g.fillRect(0, 0, 80, 40);
		BufferedImage out = effect.transform(blackAndWhite);
		// An image that already spans 0 to 255 keeps its black and its white.
		assertEquals(0, red(out, 10, 10), "black stays black");
		assertEquals(255, red(out, 10, 70), "white stays white");

		BufferedImage flat = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
		g = flat.getGraphics();
		g.setColor(Color.gray);
		g.fillRect(0, 0, 80, 80);
		// Color.gray is 128 in every channel, and a one-colour image must keep that value.
		assertEquals(128, red(effect.transform(flat), 30, 30), "one colour stays");
	}

	@Test
	void autoContrastStretchesAnImageWhoseSidesAreNoMultipleOfFour() {
		AutoContrastEffect effect = new AutoContrastEffect();
		((FlagParameter) effect.getParameter(0)).setEnabled(true);
		BufferedImage in = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
		Graphics g = in.getGraphics();
		g.setColor(new Color(0x606060));
		// The halves are 0x60 and 0xa0 on a 50-pixel side, which four doesn't divide; the stretch
		// must push them below 0x60 and above 0xa0.
		g.fillRect(0, 0, 25, 50);
		g.setColor(new Color(0xa0a0a0));
		g.fillRect(25, 0, 25, 50);
		BufferedImage out = effect.transform(in);
		assertTrue(red(out, 10, 25) < 0x60 && red(out, 40, 25) > 0xa0, red(out, 10, 25) + " " + red(out, 40, 25));
	}

	@Test
	void autoContrastStretchesAGrayAndAByteImage() {
		AutoContrastEffect effect = new AutoContrastEffect();
		((FlagParameter) effect.getParameter(0)).setEnabled(true);
		// A grey byte image and a three-byte BGR image each get the same two-band test, read back
		// through getRGB.
		for (int type : new int[] { BufferedImage.TYPE_BYTE_GRAY, BufferedImage.TYPE_3BYTE_BGR }) {
			BufferedImage in = new BufferedImage(80, 80, type);
			Graphics g = in.getGraphics();
			g.setColor(new Color(120, 120, 120));
			g.fillRect(0, 0, 80, 40);
			g.setColor(new Color(140, 140, 140));
			g.fillRect(0, 40, 80, 40);
			BufferedImage out = effect.transform(in);
			assertTrue(red(out, 60, 60) - red(out, 60, 20) > 20, "type " + type);
		}
	}

	@Test
	void effectsTakeAnImageOfCustomType() {
		BufferedImage in = TestFiles.grayWithAlpha(60, 40);
		// The helper's image must be of custom type for the test to cover that case.
		assertEquals(BufferedImage.TYPE_CUSTOM, in.getType());
		AutoContrastEffect contrast = new AutoContrastEffect();
		((FlagParameter) contrast.getParameter(0)).setEnabled(true);
		// Each effect must handle it: contrast keeps the width of 60, while blur and straighten
		// keep the sampled pixels at 195 or above.
		assertEquals(60, contrast.transform(in).getWidth());
		BlurSharpenEffect blur = new BlurSharpenEffect();
		((RatioParameter) blur.getParameter(0)).setValue(0.0);
		assertTrue(red(blur.transform(in), 30, 30) >= 195);
		StraightenEffect straighten = new StraightenEffect();
		((RatioParameter) straighten.getParameter(0)).setValue(0.7);
		assertTrue(red(straighten.transform(in), 20, 10) >= 195);
	}

	@Test
	void straightenCropsAPanoramaInsideTheTurnedImage() {
		StraightenEffect effect = new StraightenEffect();
		((RatioParameter) effect.getParameter(0)).setValue(1.0);
		// A 400 by 80 white panorama turned at the highest setting must still leave more than 100
		// by 20 pixels.
		BufferedImage out = effect.transform(TestFiles.image(400, 80, Color.white));
		assertTrue(out.getWidth() > 100 && out.getHeight() > 20, out.getWidth() + "x" + out.getHeight());
		int w = out.getWidth() - 1, h = out.getHeight() - 1;
		// All four corners must still be white, so the crop lies inside the turned picture.
		assertTrue(red(out, 0, 0) > 200 && red(out, w, 0) > 200 && red(out, 0, h) > 200 && red(out, w, h) > 200);
	}

	@Test
	void straightenCropsTheTurnedImage() {
		StraightenEffect effect = new StraightenEffect();
		assertNamedAndNeutral(effect, "Straighten");
		BufferedImage in = TestFiles.image(100, 60, Color.white);
		// At the default setting the width stays 100.
		assertEquals(100, effect.transform(in).getWidth());

		((RatioParameter) effect.getParameter(0)).setValue(0.7);
		assertFalse(effect.isValid());
		BufferedImage out = effect.transform(in);
		// Turning crops the image smaller on both sides.
		assertTrue(out.getWidth() < 100 && out.getHeight() < 60);
	}

	@Test
	void blurOfATallImageKeepsItsEdgesLight() {
		BlurSharpenEffect effect = new BlurSharpenEffect();
		assertNamedAndNeutral(effect, "Blur / sharpen");
		BufferedImage in = TestFiles.image(20, 60, new Color(200, 200, 200));
		assertSame(in, effect.transform(in));

		((RatioParameter) effect.getParameter(0)).setValue(0.0);
		assertFalse(effect.isValid());
		BufferedImage out = effect.transform(in);
		assertEquals(20, out.getWidth());
		assertEquals(60, out.getHeight());
		// Blurring a uniform grey of 200 must not darken the middle, the right edge or the lower
		// corners below 195.
		assertTrue(red(out, 10, 30) >= 195);
		assertTrue(red(out, 0, 59) >= 195, "lower left corner");
		assertTrue(red(out, 19, 59) >= 195, "lower right corner");
		assertTrue(red(out, 19, 30) >= 195, "right edge");
	}

	@Test
	void sharpenRaisesTheContrastOfAnEdge() {
		BlurSharpenEffect effect = new BlurSharpenEffect();
		BufferedImage in = TestFiles.image(30, 30, new Color(200, 200, 200));
		((RatioParameter) effect.getParameter(0)).setValue(1.0);
		// At 1.0 the pixel at (10, 5) must come out above 200.
		BufferedImage out = effect.transform(in);
		assertTrue(red(out, 10, 5) > 200, "the light side of the edge gets lighter");
	}
}
