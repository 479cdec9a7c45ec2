/*
 * Shows the download path of the send-photos step. startTransfer launches a DownloadProgress that
 * pulls the basket's photos into the local cache, and creates a DownloadWorker that already owns a
 * destination folder. While the panel sits in a showing hierarchy it is registered with the
 * EventHub, and updateProgress copies task or worker progress into the bar. Once the cache is
 * complete Next is enabled, and startDownloadIfReady, reached through
 * SendPhotosPanel.startDownload, runs the worker on a new thread to copy the files. The
 * change-folder row lets the user pick another parent directory until that copy starts.
 */
package sendphotos.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.ui.order.OrderWizard;
import app.util.ButtonFactory;
import com.app.util.event.EventHub;
import com.app.util.event.Listener;
import suite.desktop.util.i18n.Messages;
import com.app.widget.ProgressBar;
import suite.desktop.gui.WrapLabel;

/**
 * Wizard panel for the download path: first waits for the photos to reach the local cache, then
 * copies them into a folder the user can change. State moves IDLE to WAITING to RUNNING, and to
 * FAILED when the copy fails, and never back, except through startTransfer or reset.
 */
public class DownloadPanel extends JPanel implements AncestorListener, Listener, ActionListener
{
	/**
	 * The values only matter to the switch in updateProgress, which has cases for IDLE and RUNNING
	 * alone, so polling leaves the UI untouched in WAITING and FAILED.
	 */
	private static final int DL_IDLE = 1;
	private static final int DL_WAITING = 2;
	private static final int DL_RUNNING = 3;
	private static final int DL_FAILED = 4;
	
	private OrderWizard wizard;
	/**
	 * Null until startTransfer runs; updateProgress checks for that before reading it in IDLE.
	 */
	private DownloadProgress task;
	/**
	 * Set by startTransfer; actionPerformed and the RUNNING branch of updateProgress read it after
	 * that, and reset checks it for null.
	 */
	private DownloadWorker worker;
	
	private int state = DL_IDLE;
	
	private WrapLabel messageLabel;

	private JPanel progressPanel;
	private JLabel progressLabel;
	private ProgressBar progressBar;

	private WrapLabel gatheringLabel;
	private JPanel transferPanel;
	private JLabel folderLabel;
	private JButton changeFolderButton;

	private long startTime = 0;
	
	public DownloadPanel(OrderWizard wizard)
	{
		this.wizard = wizard;
		
		buildLayout();

		// EventHub registration follows this listener, so polling only happens while the panel is
		// in a showing hierarchy.
		addAncestorListener(this);
	}
	
	public void startTransfer(DownloadProgress dl)
	{
		// Going back to IDLE makes polling follow the new cache task again, even after an earlier
		// run ended in FAILED.
		state = DL_IDLE;
		this.task = dl;
		// start spawns a thread only on its first call for a given DownloadProgress.
		task.start();
		
		messageLabel.setText(Messages.getInstance().getString("transfer_applet.init")
			.replace("%SERVICE%", wizard.getProvider().getName())
		);

		// The worker picks and creates its folder in its constructor, so each startTransfer makes
		// a new folder on disk before the label shows it.
		worker = new DownloadWorker(wizard.getProvider(), wizard.getOrderData());
		folderLabel.setText(worker.getFolder().getAbsolutePath());
		
		// Restored because startDownloadIfReady replaces it with the transferring text.
		progressLabel.setText(Messages.getInstance().getString("wizard_order.send_photos_download_progress"));
		
		// An earlier run may have hidden both blocks, so they are shown again here.
		progressPanel.setVisible(true);
		transferPanel.setVisible(true);
	}
	
	public void reset()
	{
		// File.delete removes only an empty directory, so a folder that already holds copied
		// photos stays on disk.
		if (worker != null)
			worker.getFolder().delete();
		state = DL_IDLE;
	}
	
	private void buildLayout()
	{
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));		

		messageLabel = new WrapLabel("", 512);
		messageLabel.setAlignmentX(LEFT_ALIGNMENT);
		add(messageLabel);
		add(Box.createVerticalStrut(10));
		

		progressPanel = new JPanel();
		progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.Y_AXIS));

		progressLabel = new JLabel(Messages.getInstance().getString("wizard_order.send_photos_download_progress"));
		progressLabel.setAlignmentX(CENTER_ALIGNMENT);
		progressPanel.add(progressLabel);
		progressPanel.add(Box.createVerticalStrut(4));

		progressBar = new ProgressBar();
		progressBar.setAlignmentX(CENTER_ALIGNMENT);
		progressPanel.add(progressBar);
		progressPanel.add(Box.createVerticalStrut(4));
		
		add(ButtonFactory.wrap(progressPanel));
		
		add(Box.createVerticalStrut(30));

		
		transferPanel = new JPanel();
		transferPanel.setOpaque(false);
		transferPanel.setAlignmentX(LEFT_ALIGNMENT);
		transferPanel.setLayout(new BoxLayout(transferPanel, BoxLayout.Y_AXIS));

		gatheringLabel = new WrapLabel(
			Messages.getInstance().getString("transfer_applet.gathering"),
			512 
		);
		gatheringLabel.setAlignmentX(LEFT_ALIGNMENT);
		transferPanel.add(gatheringLabel);
		transferPanel.add(Box.createVerticalStrut(10));

		// Caps the height at the preferred height so the vertical BoxLayout can widen this row but
		// never stretch it taller.
		JPanel changeFolderPanel = new JPanel()
		{
			public Dimension getMaximumSize()
			{
				return new Dimension(
					super.getMaximumSize().width,
					super.getPreferredSize().height
				);
			}
		};
		changeFolderPanel.setAlignmentX(LEFT_ALIGNMENT);

		changeFolderPanel.setLayout(new BoxLayout(changeFolderPanel, BoxLayout.X_AXIS));
		folderLabel = new JLabel("C:\\Bureau");
		changeFolderPanel.add(folderLabel);
		changeFolderPanel.add(Box.createHorizontalStrut(10));
		// The glue pushes the button to the right edge, with the folder path on the left.
		changeFolderPanel.add(Box.createHorizontalGlue());
		changeFolderButton = new JButton(Messages.getInstance().getString("transfer_applet.change_folder"));
		// actionPerformed matches this command string.
		changeFolderButton.setActionCommand("change_location");
		changeFolderButton.addActionListener(this);
		changeFolderPanel.add(changeFolderButton);

		transferPanel.add(changeFolderPanel);
		
		add(transferPanel);
		
		add(Box.createVerticalStrut(10));
	}
	
	public void actionPerformed(ActionEvent ev)
	{
		if ("change_location".equals(ev.getActionCommand()))
		{
			// destination
			JFileChooser chooser = new JFileChooser(worker.getFolder().getParentFile());
			chooser.setSelectedFile(worker.getFolder());
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			
			if (
				chooser.showSaveDialog(this)
				== JFileChooser.APPROVE_OPTION
			)
			{
				// use the chooser's directory when no folder is selected
				File sel = chooser.getSelectedFile();
				
				if (sel == null || ! sel.isDirectory())
					sel = chooser.getCurrentDirectory();
					
				// setDestination creates a new numbered subfolder inside sel; on failure it
				// returns to a default location, so the label below is refreshed in both cases and
				// shows the folder actually in use.
				if (! worker.setDestination(sel))
				{
					JOptionPane.showMessageDialog(
						this,
						Messages.getInstance().getString("transfer_applet.impossible_folder"),
						Messages.getInstance().getString("koffeeware.error"),
						JOptionPane.ERROR_MESSAGE
					);
				}
				folderLabel.setText(worker.getFolder().getAbsolutePath());
			}
		}
	}
	
	public void ancestorAdded(AncestorEvent ev)
	{
		EventHub.getInstance().addListener(this);
	}
	public void ancestorMoved(AncestorEvent ev)
	{}
	public void ancestorRemoved(AncestorEvent ev)
	{
		EventHub.getInstance().removeListener(this);
	}
	
	/**
	 * Polled through the event hub while the panel is showing. In IDLE it follows the cache
	 * download; once that is done it enables Next and waits for startDownloadIfReady. In RUNNING
	 * it follows the copy and moves on when the worker stops, or shows the failure and enables
	 * Previous when the copy fails.
	 */
	public void updateProgress()
	{
		switch (state)
		{
		case DL_IDLE:
			if (task != null)
			{
				// The cache percent runs from 0 to 100 and is truncated for the bar.
				progressBar.setValue(
					(int)task.getPercent()
				);
				
				if (task.isDone())
				{
					// Only the progress block is hidden; the folder row stays so the user can
					// still change the destination before pressing Next.
					progressPanel.setVisible(false);
		
					wizard.getStepPanel().setNextEnabled(true);
					// Leaving IDLE stops this branch from running again on later polls.
					state = DL_WAITING;
				}
			}
	
			break;
		case DL_RUNNING:
			progressBar.setValue(worker.getProgress());
			// The worker reports STOPPED only after its closing pause. state stays RUNNING here,
			// so this branch repeats on every poll while the panel is still registered.
			if (worker.getStatus() == DownloadWorker.STATUS_STOPPED)
			{
				wizard.setOutputFile(worker.getFolder());
				wizard.showConfirmStep();
			}
			else if (worker.getStatus() == DownloadWorker.STATUS_FAILED)
			{
				// FAILED has no case in the switch, so later polls change nothing.
				state = DL_FAILED;
				messageLabel.setText(Messages.getInstance().getString("transfer_applet.impossible_folder"));
				wizard.getStepPanel().setPreviousEnabled(true);
			}
			break;
		}
	}
	
	/**
	 * Returns false unless the cache download has finished, so the caller learns whether the copy
	 * actually started.
	 */
	protected boolean startDownloadIfReady()
	{
		if (state == DL_WAITING)
		{
			// The worker is passed as a Runnable, so its run method executes on this new thread.
			new Thread(worker).start();
			state = DL_RUNNING;
			
			progressPanel.setVisible(true);
			progressBar.setValue(0);
			progressLabel.setText(Messages.getInstance().getString("transfer_applet.transferring"));
			
			// Hiding the folder row blocks folder changes while files are being copied.
			transferPanel.setVisible(false);
			
			// Both buttons stay off until a failure re-enables Previous or success moves on to the
			// confirm step.
			wizard.getStepPanel().setNextEnabled(false);
			wizard.getStepPanel().setPreviousEnabled(false);
	
			// Lays the panel out again after the visibility changes above.
			revalidate();
			
			return true;
		}
		return false;
	}
}
