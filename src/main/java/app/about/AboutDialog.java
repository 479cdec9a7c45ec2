/*
 * Builds a modal dialog that cannot be resized, whose title, side content, version text, home link
 * and close button all come from a supplied AboutInfo. The constructor lays out the content once.
 * The center row holds the supplied component beside a white credits panel, and the bottom row
 * holds a close button aligned to the right. The dialog is the action listener for its close
 * button. The "close" command and a window close request both dispose it, and any other command
 * goes to ActionDispatcher.
 */
package app.about;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.util.ButtonFactory;
import suite.desktop.util.i18n.Messages;
import suite.desktop.util.actions.ActionDispatcher;
import suite.desktop.gui.Fonts;
import suite.desktop.gui.WrapLabel;
import app.core.ui.LinkLabel;

/**
 * Modal dialog to display information about the running application.
 */
public class AboutDialog extends JDialog implements ActionListener,
		WindowListener {

	// ------------------------------------------------------------------------
	// Attributes
	// ------------------------------------------------------------------------

	/**
	 * Instance of AboutInfo that governs the appearance of the dialog.
	 */
	private AboutInfo info;

	/**
	 * Panel containing all buttons for main dialog.
	 */
	private JPanel buttonPanel;

	/**
	 * Horizontal row built by buildCenter: the AboutInfo content on the left, a 10-pixel gap, then
	 * the painted about panel.
	 */
	private JPanel centerPanel;

	// ------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------

	public AboutDialog(Frame parent, AboutInfo info) {
		// Passing true makes the dialog modal to the parent frame, so input to that frame is
		// blocked while the dialog is shown.
		super(parent, true);
		this.info = info;
		initLayout();
		// The window frame's close control does nothing by itself. windowClosing, registered on
		// the next line, disposes the dialog instead, so both ways of closing end in dispose.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(this);
		setResizable(false);
	}

	private void initLayout() {
		JPanel contentPanel = new JPanel();
		BorderLayout contentLayout = new BorderLayout();
		contentPanel.setLayout(contentLayout);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentLayout.setVgap(10);
		// buildCenter and buildButtons assign the centerPanel and buttonPanel fields. Each must
		// run before its field is added here, or the field would still be null.
		buildCenter();
		contentPanel.add(centerPanel, BorderLayout.CENTER);
		buildButtons();
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(contentPanel);
		setTitle(info.getTitle());
	}

	private void buildButtons() {
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		// Glue placed before the button takes all the spare width, which pushes the close button
		// to the right edge.
		buttonPanel.add(Box.createHorizontalGlue());

		// Close button.
		JButton closeButton = ButtonFactory.createButton(info.getCloseLabel(),
				info.getCloseIcon());
		closeButton.addActionListener(this);
		// actionPerformed identifies this button by its action command, not its label, so the
		// label from AboutInfo can be any text.
		closeButton.setActionCommand("close");
		buttonPanel.add(closeButton);
	}

	private void buildCenter() {
		centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.X_AXIS));
		JComponent leftPanel = info.getContent();
		// Aligning both children to the top, here and in buildAboutPanel, keeps the two columns
		// level at the top of the row when their heights differ.
		leftPanel.setAlignmentY(TOP_ALIGNMENT);
		centerPanel.add(leftPanel);
		centerPanel.add(Box.createHorizontalStrut(10));
		centerPanel.add(buildAboutPanel());
	}

	private JPanel buildAboutPanel() {
		JPanel panel = new JPanel() {
			// Fills the panel white and draws a one-pixel gray outline. Subtracting one from the
			// width and height keeps the right and bottom edges inside the bounds.
			public void paintComponent(Graphics g) {
				g.setColor(Color.white);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setColor(Color.gray);
				g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
			}
		};
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.setAlignmentY(TOP_ALIGNMENT);
		panel.setBackground(Color.white);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		// Every %VERSION% in the localized "about.version" text is replaced with the AboutInfo
		// version. For example, "Version %VERSION%" with version 2.1 becomes "Version 2.1".
		String ver = Messages.getInstance().getString("about.version").replaceAll(
				"%VERSION%", info.getVersion());
		// Each WrapLabel gets the same 320 width value with wrapping on, and an X alignment of
		// LEFT_ALIGNMENT so the vertical box lines the labels up on the left.
		WrapLabel lblTitle = new WrapLabel(ver, 320);
		lblTitle.setWrapped(true);
		lblTitle.setFont(Fonts.TITLE);
		lblTitle.setAlignmentX(LEFT_ALIGNMENT);
		panel.add(lblTitle);

		WrapLabel lblInfo = new WrapLabel("(c) Example Corp 2005-2008", 320);
		lblInfo.setWrapped(true);
		lblInfo.setFont(Fonts.SMALL);
		lblInfo.setAlignmentX(LEFT_ALIGNMENT);
		panel.add(lblInfo);

		panel.add(Box.createVerticalStrut(16));

		LinkLabel lblHomeLink = new LinkLabel(info.getLinkText(), this,
				info.getLinkUrl());
		lblHomeLink.setAlignmentX(LEFT_ALIGNMENT);
		panel.add(lblHomeLink);

		// The 40-pixel strut sets a minimum gap above the acknowledgements. The glue absorbs any
		// extra height, so the acknowledgements stay at the bottom when the panel is taller than
		// its content.
		panel.add(Box.createVerticalStrut(40));
		panel.add(Box.createVerticalGlue());

		WrapLabel lblAckTitle = new WrapLabel(Messages.getInstance().getString(
				"about.acknowledgements"), 320);
		lblAckTitle.setWrapped(true);
		lblAckTitle.setFont(Fonts.HEADING);
		lblAckTitle.setAlignmentX(LEFT_ALIGNMENT);
		panel.add(lblAckTitle);
		panel.add(Box.createVerticalStrut(5));

		// Five fixed credit rows follow. Their labels and addresses are literal strings, not taken
		// from AboutInfo or the message bundle.
		panel.add(createLinkRow("JLayer by JavaZoom",
				"http://www.javazoom.net"));
		panel.add(createLinkRow("JRegistryKey by BEC Technologies, Inc.",
				"http://sourceforge.net/projects/jregistrykey"));
		panel.add(createLinkRow("JCalendar by Jan Example",
				"http://www.jan-example.example"));
		panel.add(createLinkRow("EXIF metadata extractor by Chris Sample",
				"http://www.chris-sample.example/code/exif/"));
		panel.add(createLinkRow("Sanselan by Sam Placeholder",
				"http://www.sam-placeholder.example/sanselan/"));

		return panel;
	}

	private JPanel createLinkRow(String label, String link) {
		JPanel rowPanel = new JPanel() {
			// Capping the maximum size at the preferred size stops the vertical BoxLayout from
			// stretching the row across the panel, so the icon and the link stay packed together
			// at the left.
			public Dimension getMaximumSize() {
				return getPreferredSize();
			}
		};
		rowPanel.setAlignmentX(LEFT_ALIGNMENT);
		// The row is not opaque, so the white background of the about panel shows through it.
		rowPanel.setOpaque(false);
		rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));
		// Every row reuses the AboutInfo icon as its leading bullet.
		rowPanel.add(new JLabel(info.getIcon()));
		rowPanel.add(Box.createHorizontalStrut(10));
		LinkLabel lblLink = new LinkLabel(label, this, link);
		lblLink.setFont(Fonts.SMALL);
		rowPanel.add(lblLink);

		return rowPanel;
	}

	public void actionPerformed(ActionEvent event) {
		String cmd = event.getActionCommand();
		// Only the "close" command disposes the dialog. Every other command is passed unchanged to
		// ActionDispatcher.
		if ("close".equals(cmd)) {
			dispose();
		} else {
			ActionDispatcher.dispatch(cmd);
		}
	}

	public void windowActivated(WindowEvent event) {
	}

	public void windowClosed(WindowEvent event) {
	}

	/**
	 * Handles the frame's close request, which DO_NOTHING_ON_CLOSE would otherwise ignore.
	 */
	public void windowClosing(WindowEvent event) {
		dispose();
	}

	public void windowDeactivated(WindowEvent event) {
	}

	public void windowDeiconified(WindowEvent event) {
	}

	public void windowIconified(WindowEvent event) {
	}

	public void windowOpened(WindowEvent event) {
	}
}
