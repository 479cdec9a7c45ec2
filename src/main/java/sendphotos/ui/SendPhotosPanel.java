/*
 * Wizard step that sends the basket's photos, showing either the upload card or the download card
 * according to the provider's post-order type. setActive starts the matching task when the step
 * opens and resets the download panel when it closes. startDownload lets the wizard begin the copy
 * once the cache is ready.
 */
package sendphotos.ui;

import java.awt.CardLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import app.ui.order.OrderWizard;
import suite.desktop.util.i18n.Messages;
import suite.desktop.gui.wizard.StepPanel;
import suite.desktop.gui.wizard.WizardStep;

public class SendPhotosPanel extends JPanel implements WizardStep
{
	private OrderWizard wizard;
	
	private JPanel cards;
	private CardLayout cardLayout;
	private UploadPanel uploadPanel;
	private DownloadPanel downloadPanel;
	
	private boolean started = false;

	public SendPhotosPanel(OrderWizard wizard)
	{
		this.wizard = wizard;
		
		buildLayout();
	}
	
	public String getTitle()
	{
		return Messages.getInstance().getString("wizard_order.send_photos_steptitle");
	}
	
	public JPanel getPanel()
	{
		return this;
	}
	
	private void buildLayout()
	{
		setBorder(BorderFactory.createTitledBorder(getTitle()));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		cards = new JPanel();
		cards.setLayout(cardLayout = new CardLayout());
		cards.setAlignmentX(LEFT_ALIGNMENT);
		
		uploadPanel = new UploadPanel(wizard);
		cards.add(uploadPanel, "Upload");
		
		downloadPanel = new DownloadPanel(wizard);
		cards.add(downloadPanel, "Download");
		
		add(cards);
	}
	
	public void setActive(boolean active, StepPanel stepPanel)
	{
		if (active)
		{
			// init
			for (int i=0;i<20 && wizard.getProvider() == null;i++)
			{
				try { Thread.sleep(500); }
				catch (InterruptedException iex) {}
			}
				
			// Next stays off until the download panel enables it.
			stepPanel.setNextEnabled(false);
			stepPanel.setPreviousEnabled(true);
		
			// Post-order types other than 1 and 2 start no task and leave the current card
			// showing.
			switch (wizard.getProvider().getPostOrderType())
			{
			case 1:
				uploadPanel.setTask(new UploadProgress(wizard.getProvider(), wizard.getOrderData()));
				cardLayout.show(cards,"Upload");
				break;
			case 2:
				downloadPanel.startTransfer(new DownloadProgress(wizard.getProvider(), wizard.getOrderData()));
				cardLayout.show(cards,"Download");
				break;
			}
		}
		else
		{
			// Runs even after an upload; reset only touches the disk when a download worker
			// exists.
			downloadPanel.reset();
		}
	}
	
	public boolean startDownload()
	{
		return downloadPanel.startDownloadIfReady();
	}
}
