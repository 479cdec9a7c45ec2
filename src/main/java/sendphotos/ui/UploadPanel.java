/*
 * Shows the progress of an UploadProgress task: an overall bar, a per-photo bar, a thumbnail of
 * the photo being sent and a time estimate. While the panel is in a showing hierarchy it is
 * registered with the EventHub, and updateProgress polls the task, which runs on its own thread.
 * It calls wizard.showConfirmStep once the task reports done. Nothing happens until setTask
 * supplies and starts a task.
 */
package sendphotos.ui;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import com.app.shop.photo.Photo;
import com.app.shop.ui.PhotoThumbnail;
import app.ui.order.OrderWizard;
import app.util.ButtonFactory;
import com.app.util.EtaEstimator;
import app.util.SizeFormatter;
import com.app.util.event.EventHub;
import com.app.util.event.Listener;
import suite.desktop.util.i18n.Messages;
import suite.desktop.gui.Fonts;
import com.app.widget.ProgressBar;
import suite.desktop.gui.WrapLabel;

public class UploadPanel extends JPanel implements AncestorListener, Listener
{
	private OrderWizard wizard;

	private WrapLabel statusLabel;

	private JLabel fileLabel;
	private ProgressBar totalProgressBar;
	private JLabel timeLabel;

	private JPanel photoPanel;
	private JLabel photoNameLabel;
	private ProgressBar photoProgressBar;
	private PhotoThumbnail photoPreview;
	
	/**
	 * Replaced in setTask so each estimate starts with its own task.
	 */
	private EtaEstimator etaTimer;
	
	private UploadProgress task;
	
	private long nextTimeUpdate = 0;
	
	public UploadPanel(OrderWizard wizard)
	{
		this.wizard = wizard;

		buildLayout();

		addAncestorListener(this);
	}
	
	protected void setTask(UploadProgress task)
	{
		this.task = task;
		this.task.start();
		
		// A new estimator per task, so elapsed and remaining times count from this start.
		this.etaTimer = new EtaEstimator();
	}
	
	private void buildLayout()
	{
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		statusLabel = new WrapLabel(
			Messages.getInstance().getString("wizard_order.send_photos_running_text"),
			512
		);
		statusLabel.setAlignmentX(LEFT_ALIGNMENT);
		add(statusLabel);

		add(Box.createVerticalStrut(10));

		// Fixed at 256 pixels wide, and the maximum equals the preferred size, so BoxLayout never
		// stretches the block.
		JPanel transferPanel = new JPanel()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension(256, super.getPreferredSize().height);
			}
			public Dimension getMaximumSize()
			{
				return getPreferredSize();
			}
		};
		transferPanel.setOpaque(false);
		transferPanel.setLayout(new BoxLayout(transferPanel, BoxLayout.Y_AXIS));

		// A single space gives the empty label its text height, keeping the layout from jumping
		// when text arrives.
		fileLabel = new JLabel(" ");
		fileLabel.setAlignmentX(LEFT_ALIGNMENT);
		transferPanel.add(fileLabel);
		
		totalProgressBar = new ProgressBar();
		totalProgressBar.setAlignmentX(LEFT_ALIGNMENT);
		totalProgressBar.setMaximumSize(new Dimension(256, 24));
		transferPanel.add(totalProgressBar);

		timeLabel = new JLabel(" ");
		timeLabel.setAlignmentX(LEFT_ALIGNMENT);
		timeLabel.setFont(Fonts.SMALL);
		transferPanel.add(timeLabel);
				
		transferPanel.add(Box.createVerticalStrut(10));

		photoPanel = new JPanel();
		photoPanel.setOpaque(false);
		photoPanel.setAlignmentX(LEFT_ALIGNMENT);
		photoPanel.setLayout(new BoxLayout(photoPanel, BoxLayout.Y_AXIS));

		photoNameLabel = new JLabel(" ");
		photoNameLabel.setAlignmentX(LEFT_ALIGNMENT);
		photoPanel.add(photoNameLabel);
		
		photoProgressBar = new ProgressBar();
		photoProgressBar.setAlignmentX(LEFT_ALIGNMENT);
		photoProgressBar.setMaximumSize(new Dimension(256, 24));
		photoPanel.add(photoProgressBar);
		
		photoPanel.add(Box.createVerticalStrut(10));
		
		transferPanel.add(photoPanel);
		
		add(ButtonFactory.wrap(transferPanel));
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
	
	public void updateProgress()
	{
		if (task != null)
		{
			photoProgressBar.setValue(
				(int)task.getPhotoProgress()
			);
			totalProgressBar.setValue(
				(int)task.getPercent()
			);

			Photo currentPhoto =
				task.getCurrentPhoto();
			
			Photo lastPhoto = null;
			if (photoPreview != null)
				lastPhoto = photoPreview.getPhoto();
			
			// Reacts only when the task's photo differs by identity from the one in the thumbnail.
			if (lastPhoto != currentPhoto)
			{
				// A null photo means nothing is uploading, so the thumbnail is removed and the
				// layout redone.
				if (currentPhoto == null && photoPreview != null)
				{
					photoPanel.remove(photoPreview);
					photoPreview = null;
					revalidate();
					repaint();
				}
				else if (currentPhoto != null)
				{
					// An existing thumbnail is reused for the new photo; otherwise a 128×128 one
					// is added.
					if (photoPreview != null)
					{
						photoPreview.setPhoto(currentPhoto);
					}
					else
					{
						photoPreview = new PhotoThumbnail(
							currentPhoto,
							128, 128
						);
						photoPreview.setAlignmentX(LEFT_ALIGNMENT);
						photoPanel.add(photoPreview);
						revalidate();
					}
					
					// %PHOTO_NAME% is replaced with the current photo's name.
					photoNameLabel.setText(
						Messages.getInstance().getString("wizard_order.send_photos_current_progress")
							.replace("%PHOTO_NAME%", currentPhoto.getName())
					);
				}
			}
			
			if (System.currentTimeMillis() > nextTimeUpdate)
			{
				if (etaTimer != null)
				{
					// The normalized progress runs from 0 to 100, so dividing by 100 gives a
					// fraction; for example, a start at 40 and a current 70 give 50, passed as
					// 0.5.
					etaTimer.update(task.getNormalizedProgress() / 100);
					long remaining = etaTimer.getRemaining();
					
					// A negative remaining time is treated as no estimate, so the elapsed time is
					// shown instead.
					if (remaining >= 0)
					{
						timeLabel.setText(
							Messages.getInstance().getString("wizard_order.send_photos_time_remaining") +
							" " +
							SizeFormatter.formatDuration(remaining)
						);
					}
					else
					{
						timeLabel.setText(
							Messages.getInstance().getString("wizard_order.send_photos_time_elapsed") +
							" " +
							SizeFormatter.formatDuration(etaTimer.getElapsed())
						);

					}
				}
			}
			
			// The task stays done, so this call repeats on each poll while the panel is
			// registered.
			if (task.isDone())
				wizard.showConfirmStep();
		}
		
	}
}
