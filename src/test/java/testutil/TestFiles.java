package testutil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.Window;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Images, files and component lookups for the tests.
 */
public class TestFiles {

	/** A width x height image of one color with a black square of 10 pixels at its top left. */
	public static BufferedImage image(int width, int height, Color color) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.black);
		g.fillRect(0, 0, 10, 10);
		g.dispose();
		return image;
	}

	/** As image(width, height, white), as gray with alpha: a BufferedImage of no predefined type. */
	public static BufferedImage grayWithAlpha(int width, int height) {
		ComponentColorModel model = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), true, false,
				Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);
		WritableRaster raster = model.createCompatibleWritableRaster(width, height);
		Arrays.fill(((DataBufferByte) raster.getDataBuffer()).getData(), (byte) 255);
		raster.setSamples(0, 0, 10, 10, 0, new int[100]);
		return new BufferedImage(model, raster, false, null);
	}

	public static File write(BufferedImage image, String format, File file) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(image, format, file);
		return file;
	}

	public static File jpeg(File dir, String name, int width, int height) throws Exception {
		return write(image(width, height, Color.white), "jpg", new File(dir, name));
	}

	/**
	 * Sets the "open.command" setting to a script that writes each address it is given into the
	 * returned file, one a line.
	 */
	public static File recordOpens(File dir) throws Exception {
		File log = new File(dir, "opened.txt");
		File script = new File(dir, "open.sh");
		Files.writeString(script.toPath(), "#!/bin/sh\necho \"$1\" >> '" + log.getAbsolutePath() + "'\n");
		script.setExecutable(true);
		System.setProperty("open.command", script.getAbsolutePath());
		return log;
	}

	/** Waits up to 15 seconds for the file to hold the text. */
	public static boolean waitForText(File file, String text) throws Exception {
		return waitFor(() -> file.exists() && Files.readString(file.toPath()).contains(text));
	}

	/** Waits up to 15 seconds for the condition to hold, and tells whether it does. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		return condition.call();
	}

	/** Waits up to 5 seconds for a showing window of the type, or returns null. */
	public static <T extends Window> T showing(Class<T> type) throws Exception {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return type.cast(w);
				}
			}
		}
		return null;
	}

	public static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	public static AbstractButton button(Container container, String text) {
		for (AbstractButton button : find(container, AbstractButton.class)) {
			if (text.equals(button.getText()) || text.equals(button.getActionCommand())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	public static boolean showsText(Container container, String text) {
		for (JLabel label : find(container, JLabel.class)) {
			if (label.getText() != null && label.getText().contains(text)) {
				return true;
			}
		}
		return false;
	}

	public static void onEdt(Runnable task) throws Exception {
		SwingUtilities.invokeAndWait(task);
	}
}
