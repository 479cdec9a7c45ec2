package app.util;

import java.awt.Window;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Builds the buttons and frames of the program's windows in one look.
 */
public class ButtonFactory {

	public static JButton createButton(String text, Icon icon) {
		JButton button = new JButton(text, icon);
		button.setFocusPainted(false);
		return button;
	}

	/**
	 * Places the window over its owner, or in the middle of the screen when it has none.
	 */
	public static void styleWindow(Window window) {
		window.setLocationRelativeTo(window.getOwner());
	}

	/**
	 * A row that keeps the component at its own size, centred across the available width.
	 */
	public static JComponent wrap(JComponent component) {
		JPanel row = new JPanel();
		row.setOpaque(false);
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		row.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		row.add(Box.createHorizontalGlue());
		row.add(component);
		row.add(Box.createHorizontalGlue());
		return row;
	}
}
