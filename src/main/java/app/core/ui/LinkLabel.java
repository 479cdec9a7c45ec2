package app.core.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Label shown as a link; a click sends its address to the listener as the action command.
 */
public class LinkLabel extends JLabel {

	public LinkLabel(String text, final ActionListener listener, final String url) {
		super(text);
		setForeground(Color.blue);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				listener.actionPerformed(new ActionEvent(LinkLabel.this, ActionEvent.ACTION_PERFORMED, url));
			}
		});
	}
}
