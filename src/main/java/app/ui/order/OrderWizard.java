/*
 * Drives the product ordering flow in a modal dialog owned by the main window's frame. Settings
 * decide whether the country and service steps appear; the product and options steps always
 * appear. The finish step is kept outside the step array. The wizard holds the state the steps
 * share: chosen provider, cart, output file, service name and finishing flag. Steps write this
 * state through setters and read it back through getters. Step indexes recorded while building let
 * other code jump to or cast a given step. The dialog closes only through cancel.
 */
package app.ui.order;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

import app.service.provider.Provider;
import app.order.basket.ShoppingCart;
import app.util.ButtonFactory;
import sendphotos.ui.SendPhotosPanel;
import app.icon.IconLoader;
import suite.desktop.gui.wizard.StepPanel;
import suite.desktop.gui.wizard.Wizard;
import suite.desktop.gui.wizard.WizardLabels;
import suite.desktop.gui.wizard.WizardStep;
import suite.desktop.util.i18n.Messages;
import suite.desktop.app.model.Album;
import suite.desktop.app.ui.MainWindow;
import suite.desktop.app.ui.order.products.ProductPanel;
import suite.desktop.app.config.AppInfo;
import suite.desktop.app.config.Settings;

public class OrderWizard
    implements Wizard, WizardLabels, WindowListener
{

  private MainWindow owner;

  private Window dialog;

  private WizardStep[] steps;
  private WizardStep finishStep;
  private StepPanel stepPanel;

  private ShoppingCart orderData;

  private File outputFile;

  private Provider provider;

  private String serviceName;

  private boolean finishing = false;

  /**
   * Stays -1 when the service step is turned off. Callers check this before casting
   * steps[serviceStepIndex].
   */
  private int serviceStepIndex = -1;
  private int productStepIndex = -1;
  private int optionsStepIndex = -1;
  private int confirmStepIndex = -1;


  public OrderWizard(MainWindow owner)
  {
    dialog = new JDialog(owner.getFrame(), true);
    ((JDialog) dialog).setTitle(AppInfo.getName()
        + " - " + Messages.getInstance().getString("cmenu.order"));

    this.owner = owner;
    this.orderData = new ShoppingCart();

    // Count the enabled steps
    int stepCount = 0;
    // A missing setting counts as "true", and any value other than exactly "true" drops the step.
    // With both settings off, stepCount is 2: products and options.
    if ("true".equals(Settings.getInstance().getProperty("order.step.country", "true"))) {
      stepCount ++;
    }
    if ("true".equals(Settings.getInstance().getProperty("order.step.service", "true"))) {
      stepCount ++;
    }
    stepCount ++; // Choose products
    stepCount ++; // Options
    this.steps = new WizardStep[stepCount];

    // Initialize wizard steps
    int index = 0;

    // These conditions must match the counting above. Otherwise the array would hold a null slot
    // or overflow.
    if ("true".equals(Settings.getInstance().getProperty("order.step.country", "true"))) {
      steps[index++] = new CountryPanel(owner, this);
    }
    if ("true".equals(Settings.getInstance().getProperty("order.step.service", "true"))) {
      serviceStepIndex = index;
      steps[index++] = new ServiceSelectPanel(this);
    }
    productStepIndex = index;
    steps[index++] = new ProductPanel(owner, this);
    optionsStepIndex = index;
    steps[index++] = new SendPhotosPanel(this);

    // Equals steps.length, one position past the last array step. The finish step is not stored in
    // the array and is reached through getFinishStep.
    confirmStepIndex = index;
    finishStep = new OnsiteOrderPanel(owner, this);

    // Built after the steps. setServiceName checks stepPanel for null because steps may call it
    // before this point.
    this.stepPanel = new StepPanel(this, this);
    // Because closing does nothing by default, the window listener's windowClosing routes the
    // close through cancel, which runs onHide before disposing the dialog.
    if (dialog instanceof JDialog) {
      ((JDialog) dialog).getContentPane().add(stepPanel);
      ((JDialog) dialog).setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      ((JDialog) dialog).addWindowListener(this);
      ((JDialog) dialog).pack();
      ((JDialog) dialog).setResizable(false);
    } else if (dialog instanceof JFrame) {
      ((JFrame) dialog).getContentPane().add(stepPanel);
      ((JFrame) dialog).setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      ((JFrame) dialog).addWindowListener(this);
      ((JFrame) dialog).pack();
      ((JFrame) dialog).setResizable(false);
      ((JFrame) dialog).setIconImage(((ImageIcon) IconLoader.getInstance().getIcon("logo", 16)).getImage());
    }
    ButtonFactory.styleWindow(dialog);

    // Preloads the album selected in the main window into the product step, if there is one.
    Album album = owner.getSelectedAlbum();
    if (album != null) {
      setProductData(album);
    }

    // With the service step turned off, a separate panel that is never shown still runs
    // initLocale, so the registry receives a locale either way.
    if (serviceStepIndex >= 0) {
      ((ServiceSelectPanel) steps[serviceStepIndex]).initLocale();
    } else {
      (new ServiceSelectPanel(this)).initLocale();
    }
  }


  public void setVisible(boolean visible)
  {
    // For the modal dialog built here, setVisible(true) returns only after the dialog is hidden,
    // so toFront runs after that.
    dialog.setVisible(visible);
    dialog.toFront();
  }


  public StepPanel getStepPanel()
  {
    return stepPanel;
  }


  public void cancel()
  {
    dispose();
  }


  public void dispose()
  {
    if (serviceStepIndex >= 0) {
      ((ServiceSelectPanel) steps[serviceStepIndex]).onHide();
    }
    dialog.dispose();
  }


  public Icon getCancelIcon()
  {
    return IconLoader.getInstance().getIcon("cancel", 24);
  }


  public String getCancelText()
  {
    return Messages.getInstance().getString("koffeeware.cancel");
  }


  public Icon getCurrentStepIcon()
  {
    return IconLoader.getInstance().getIcon("stepcurrent", 16);
  }


  public Icon getCheckIcon()
  {
    return IconLoader.getInstance().getIcon("check", 16);
  }


  public Icon getCheckLargeIcon()
  {
    return IconLoader.getInstance().getIcon("check", 24);
  }


  public String getFinishText()
  {
    return Messages.getInstance().getString("koffeeware.finish");
  }


  public Icon getFutureStepIcon()
  {
    return IconLoader.getInstance().getIcon("stepfuture", 16);
  }


  public Icon getNextIcon()
  {
    return IconLoader.getInstance().getIcon("nextstep", 24);
  }


  public String getNextText()
  {
    return Messages.getInstance().getString("koffeeware.next");
  }


  public Icon getPreviousIcon()
  {
    return IconLoader.getInstance().getIcon("previousstep", 24);
  }


  public String getPreviousText()
  {
    return Messages.getInstance().getString("koffeeware.previous");
  }


  public int getStepCount()
  {
    return steps.length;
  }


  public WizardStep getStep(int stepIndex)
  {
    // There is no range check, so an index outside 0 to steps.length - 1 throws
    // ArrayIndexOutOfBoundsException.
    return steps[stepIndex];
  }


  public void windowActivated(WindowEvent event)
  {
    // Do nothing
  }


  public void windowClosed(WindowEvent event)
  {
    // Do nothing
  }


  /**
   * The only close path, because the default close operation is DO_NOTHING_ON_CLOSE.
   */
  public void windowClosing(WindowEvent event)
  {
    cancel();
  }


  public void windowDeactivated(WindowEvent event)
  {
    // Do nothing
  }


  public void windowDeiconified(WindowEvent event)
  {
    // Do nothing
  }


  public void windowIconified(WindowEvent event)
  {
    // Do nothing
  }


  public void windowOpened(WindowEvent event)
  {
    // Do nothing
  }


  public WizardStep getFinishStep()
  {
    return finishStep;
  }


  /**
   * Returns the options step's result when it is the current step.
   *
   * @return The options step's result, or false on any other step.
   */
  public boolean isOptionsStepDone()
  {
    // startDownload is called each time this is asked while the options step is current.
    if (stepPanel.getCurrentStep() == optionsStepIndex) {
      return ((SendPhotosPanel) steps[optionsStepIndex]).startDownload();
    }
    return false;
  }


  /**
   * Always false, whatever the current step is.
   */
  public boolean canGoBack()
  {
    return false;
  }


  public void setLocale(Locale locale)
  {
    if (serviceStepIndex >= 0) {
      ((ServiceSelectPanel) steps[serviceStepIndex]).updateLocale(locale);
    }
  }


  public ShoppingCart getOrderData()
  {
    return orderData;
  }


  /**
   * Casts without a check. The product step is always present, so productStepIndex is never -1
   * once construction has reached it.
   */
  public void setProductData(Album album)
  {
    ((ProductPanel) steps[productStepIndex]).setAlbum(album);
  }


  public void setProvider(Provider provider)
  {
    this.provider = provider;
  }

  public Provider getProvider()
  {
    return provider;
  }


  public void markFinishing()
  {
    finishing = true;
  }


  public void showConfirmStep()
  {
    stepPanel.showStep(confirmStepIndex);
  }


  public void setOutputFile(File outputFile)
  {
    this.outputFile = outputFile;
  }

  public File getOutputFile()
  {
    return outputFile;
  }


  public void setServiceName(String serviceName)
  {
    this.serviceName = serviceName;
    // Choosing a service jumps straight to the product step once the step panel exists.
    if (stepPanel != null) {
      stepPanel.showStep(productStepIndex);
    }
  }


  public String getServiceName()
  {
    return serviceName;
  }


  public int getServiceStepIndex()
  {
    return serviceStepIndex;
  }
}
