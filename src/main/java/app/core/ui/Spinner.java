package app.core.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Busy sign: a ring of twelve spokes whose brightest spoke turns while the spinner is shown.
 */
public class Spinner extends JComponent implements ActionListener {

	private int size;
	private int step = 0;
	private Timer timer = new Timer(80, this);

	public Spinner(int size) {
		this.size = size;
		setOpaque(false);
	}

	public Dimension getPreferredSize() {
		return new Dimension(size, size);
	}

	public void addNotify() {
		super.addNotify();
		timer.start();
	}

	public void removeNotify() {
		timer.stop();
		super.removeNotify();
	}

	public void actionPerformed(ActionEvent event) {
		step = (step + 1) % 12;
		repaint();
	}

	public void paintComponent(Graphics gc) {
		Graphics2D g = (Graphics2D) gc.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.translate(getWidth() / 2, getHeight() / 2);
		for (int i = 0; i < 12; i++) {
			// The spoke at the current step is darkest; the ones behind it fade out.
			g.setColor(new Color(64, 64, 64, 255 - ((step - i + 12) % 12) * 20));
			g.fillRoundRect(size / 5, -size / 24, size / 4, size / 12, size / 12, size / 12);
			g.rotate(Math.PI / 6);
		}
		g.dispose();
	}
}
