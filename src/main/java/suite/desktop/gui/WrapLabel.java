package suite.desktop.gui;

import javax.swing.JLabel;

/**
 * Label whose text wraps at a given width.
 */
public class WrapLabel extends JLabel {

	private int width;
	private boolean wrapped = true;
	private String text;

	public WrapLabel(String text, int width) {
		this.width = width;
		setText(text);
	}

	/**
	 * A wrapped text is shown as HTML laid out at the label's width.
	 */
	public void setText(String text) {
		this.text = text;
		if (wrapped && text != null) {
			super.setText("<html><body style='width: " + width + "px'>"
					+ text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</body></html>");
		} else {
			super.setText(text);
		}
	}

	public void setWrapped(boolean wrapped) {
		this.wrapped = wrapped;
		setText(text);
	}
}
