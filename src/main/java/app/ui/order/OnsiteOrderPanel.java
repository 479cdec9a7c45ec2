/*
 * Final step of the order wizard, and the place where the order is actually placed. When the step
 * becomes active it fills its text and button label with the chosen provider's name and disables
 * Next and Previous, so the button is the only way forward. Pressing the button starts three
 * independent actions with no fixed order between them. One thread swaps the message on the event
 * thread. The provider's post-order type picks background submission or dispatching an action and
 * opening the output file. A third thread sends a notification built from the provider, the cart
 * and the session login.
 */
package app.ui.order;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import suite.desktop.util.actions.ActionDispatcher;
import suite.desktop.util.files.FileOpener;
import suite.desktop.util.i18n.Messages;
import suite.desktop.gui.WrapLabel;
import suite.desktop.gui.wizard.StepPanel;
import suite.desktop.gui.wizard.WizardStep;
import suite.desktop.app.ui.MainWindow;
import suite.desktop.app.net.report.OrderNotifier;

public class OnsiteOrderPanel
    extends JPanel
    implements WizardStep, ActionListener
{

  private MainWindow owner;
  private OrderWizard wizard;

  /**
   * Package-private rather than private, unlike the other fields.
   */
  WrapLabel messageArea;

  private JButton orderButton;
  private JPanel buttonPanel;


  public OnsiteOrderPanel(MainWindow owner, OrderWizard wizard)
  {
    this.owner = owner;
    this.wizard = wizard;
    buildUi();
  }


  private void buildUi()
  {
    setBorder(BorderFactory.createTitledBorder(getTitle()));

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    messageArea = new WrapLabel("", 384);
    messageArea.setAlignmentX(JLabel.LEFT_ALIGNMENT);
    add(messageArea);
    add(Box.createVerticalStrut(10));

    // BoxLayout on the Y axis stretches children up to their maximum size. Capping the height at
    // the preferred height keeps the button row from growing vertically, while its width can still
    // fill the panel.
    buttonPanel = new JPanel() {
      public Dimension getMaximumSize()
      {
        Dimension d = getPreferredSize();
        Dimension max = super.getMaximumSize();
        return new Dimension(max.width, d.height);
      }
    };
    buttonPanel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    add(buttonPanel);

    orderButton = new JButton();
    orderButton.addActionListener(this);
    orderButton.setActionCommand("order");

    // The strut indents the button 24 pixels, and the glue after it keeps the button at its
    // preferred width on the left.
    buttonPanel.add(Box.createHorizontalStrut(24));
    buttonPanel.add(orderButton);
    buttonPanel.add(Box.createHorizontalGlue());

    // Takes up the spare height so the message and button stay at the top.
    add(Box.createVerticalGlue());
  }


  public String getTitle()
  {
    return Messages.getInstance().getString("wizard_order.onsite_steptitle");
  }


  public JPanel getPanel()
  {
    return this;
  }


  public void setActive(boolean active, StepPanel stepPanel)
  {
    // With no provider set, the message and button keep their earlier text, which is empty the
    // first time. Navigation is still disabled either way.
    if (active) {
      if (wizard.getProvider() != null) {
        messageArea.setText(Messages.getInstance().getString("wizard_order.onsite_text1")
            .replace("%SERVICE_NAME%", wizard.getProvider().getName()));
        orderButton.setText(Messages.getInstance().getString("wizard_order.onsite_button")
            .replace("%SERVICE_NAME%", wizard.getProvider().getName()));
      }
      stepPanel.setNextEnabled(false);
      stepPanel.setPreviousEnabled(false);
    }
  }


  /**
   * Runs on the event thread. Every branch below reads wizard.getProvider() without checking it
   * for null.
   */
  public void actionPerformed(ActionEvent event)
  {
    wizard.markFinishing();

    // This thread has the step cleared, waits three seconds, then has Next enabled only; Previous
    // stays disabled throughout. The step itself changes on the event thread.
    new Thread() {
      public void run()
      {
        SwingUtilities.invokeLater(new Runnable() {
          public void run()
          {
            messageArea.setText("");
            // Taking the button row out stops a second order. The layout is only revalidated in
            // the later runnable, after the three-second wait.
            remove(buttonPanel);
            wizard.getStepPanel().setNextEnabled(false);
            wizard.getStepPanel().setPreviousEnabled(false);
          }
        });

        try {
          // If the thread is interrupted, the wait ends early and the finish text still appears.
          Thread.sleep(3000);
        } catch (InterruptedException err) {
          // Ignore
        }
        SwingUtilities.invokeLater(new Runnable() {
          public void run()
          {
            messageArea.setText(Messages.getInstance().getString("wizard_order.finished_text1"));
            wizard.getStepPanel().setNextEnabled(true);
            wizard.getStepPanel().setPreviousEnabled(false);
            revalidate();
            repaint();
          }
        });
      }
    }.start();

    // Type 1 submits the order in the background; type 2 runs the post-order action
    switch (wizard.getProvider().getPostOrderType()) {
    case 1:
      // OrderSubmitter runs on its own thread, so submitting the order does not block the event
      // thread.
      new Thread() {
        public void run()
        {
          new OrderSubmitter(wizard.getProvider(), wizard.getOrderData(), owner.getSession()).submit();
        }
      }.start();
      break;
    case 2:
      ActionDispatcher.dispatch(wizard.getProvider().getPostOrder());
      // A null output file means nothing is opened after the post-order action.
      File outputFile = wizard.getOutputFile();
      if (outputFile != null) {
        FileOpener.open(outputFile);
      }
      break;
    }

    // Send the order notification
    new Thread("Order notification") {
      public void run()
      {
        // Runs on a named thread apart from submission. It reads the cart's item count and total
        // size, with the total size cast to int.
        new OrderNotifier(wizard.getProvider().getId(),
                          wizard.getProvider().getName(),
                          "",
                          wizard.getOrderData().itemCount(),
                          (int) wizard.getOrderData().totalSize(),
                          owner.getSession().getAccount().getLogin()).send();
      }
    }.start();
  }

}
