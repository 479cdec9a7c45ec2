/*
 * Wizard step that shows services in category tabs and records the user's choice in the wizard.
 * The constructor registers the panel as a listener on ProviderRegistry. updateLocale resets the
 * four category panels and the registry only when the country changes. Registry callbacks come
 * from a loading thread, and they update the status text on the event thread. A choice made in any
 * category panel reaches this panel through onServiceChosen, which stores the provider in the
 * wizard and passes the choice to all four panels.
 */
package app.ui.order;

import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import app.service.provider.Provider;
import app.service.provider.ProviderLoadListener;
import app.service.provider.ProviderRegistry;
import app.util.Platform;
import suite.desktop.util.i18n.Messages;
import app.icon.IconLoader;
import suite.desktop.gui.WrapLabel;
import suite.desktop.gui.wizard.StepPanel;
import suite.desktop.gui.wizard.WizardStep;
import suite.desktop.app.config.Settings;

/**
 * Wizard step listing the available services by category and asking the
 * user to pick one.
 */
public class ServiceSelectPanel
    extends JPanel
    implements WizardStep, ProviderLoadListener
{

  private OrderWizard wizard;

  /**
   * Null until the first updateLocale, so the first call always loads.
   */
  private Locale locale = null;

  private WrapLabel textArea;
  private JTabbedPane tabs;

  private CategoryPanel[] panels;


  public ServiceSelectPanel(OrderWizard wizard)
  {
    this.wizard = wizard;
    buildUi();
    // Every instance registers, including one created only to run initLocale.
    ProviderRegistry.getInstance().addListener(this);
  }


  public void initLocale()
  {
    // Takes the language from the message locale and the country from the JVM default. For
    // example, messages in "de" with default country "FR" give de_FR.
    updateLocale(new Locale(Messages.getInstance().getLocale().getLanguage(),
        Locale.getDefault().getCountry()));
  }


  private void buildUi()
  {
    setBorder(BorderFactory.createTitledBorder(getTitle()));
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    textArea = new WrapLabel(Messages.getInstance().getString("wizard_order.select_service_text"), 512);
    textArea.setAlignmentX(JLabel.LEFT_ALIGNMENT);
    add(textArea);
    add(Box.createVerticalStrut(10));

    add(buildTabs());
  }


  private JComponent buildTabs()
  {
    tabs = new JTabbedPane();
    // All four panels are always created, even when only the prints tab is added. updateLocale and
    // onServiceChosen reach all four either way.
    panels = new CategoryPanel[4];
    // Category flags: prints, photo books, posters, gifts
    panels[0] = new CategoryPanel(this, wizard, 1);
    panels[1] = new CategoryPanel(this, wizard, 2);
    panels[2] = new CategoryPanel(this, wizard, 4);
    panels[3] = new CategoryPanel(this, wizard, 8);

    tabs.add(panels[0], Messages.getInstance().getString("wizard_order.prints"));
    // Platform type 3 gets no tab icons
    if (Platform.getInstance().getType() != 3) {
      tabs.setIconAt(0, IconLoader.getInstance().getIcon("order", 32));
    }
    // A missing setting defaults to "", which shows all four tabs. Only an exact "true" leaves
    // prints alone.
    if (!"true".equals(Settings.getInstance().getProperty("disable_product_categories", ""))) {
      tabs.add(panels[1], Messages.getInstance().getString("wizard_order.photo_books"));
      tabs.add(panels[2], Messages.getInstance().getString("wizard_order.posters"));
      tabs.add(panels[3], Messages.getInstance().getString("wizard_order.gifts"));
      if (Platform.getInstance().getType() != 3) {
        tabs.setIconAt(1, IconLoader.getInstance().getIcon("books", 32));
        tabs.setIconAt(2, IconLoader.getInstance().getIcon("posters", 32));
        tabs.setIconAt(3, IconLoader.getInstance().getIcon("objects", 32));
      }
    }

    tabs.setAlignmentX(JLabel.LEFT_ALIGNMENT);

    return tabs;
  }


  public String getTitle()
  {
    return Messages.getInstance().getString("wizard_order.select_service_steptitle");
  }


  public JPanel getPanel()
  {
    return this;
  }


  public void setActive(boolean active, StepPanel stepPanel)
  {
    if (active) {
      // Next stays disabled until a provider has been chosen.
      stepPanel.setNextEnabled(wizard.getProvider() != null);
    }
  }


  public void updateLocale(Locale locale)
  {
    // Only the country is compared. Going from de_CH to fr_CH reloads nothing, while fr_CH to
    // fr_FR does.
    if (this.locale == null || !locale.getCountry().equals(this.locale.getCountry())) {
      this.locale = locale;

      panels[0].updateLocale(locale);
      panels[1].updateLocale(locale);
      panels[2].updateLocale(locale);
      panels[3].updateLocale(locale);

      // The searching message stays until the first service arrives or loading fails.
      textArea.setText(Messages.getInstance().getString("wizard_order.select_service_searching1"));
      WrapLabel txt2 = new WrapLabel(Messages.getInstance().getString("wizard_order.select_service_searching2"), 400);
      txt2.setAlignmentX(JLabel.LEFT_ALIGNMENT);

      // Called after the panels are updated. Registry callbacks may then start arriving on the
      // loading thread.
      ProviderRegistry.getInstance().setLocale(locale);
    }
  }


  /**
   * Services and failures arrive on the loading thread; the text changes on the event thread.
   */
  public void onServiceAdded(final Provider provider)
  {
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        resetText(provider);
      }
    });
  }


  public void resetText(Provider provider)
  {
    // The provider argument is not used. Every new service puts the same prompt back.
    textArea.setText(Messages.getInstance().getString("wizard_order.select_service_text"));
  }


  public void onLoadComplete()
  {
    /* Do nothing */
  }


  public void onLoadFailed()
  {
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        textArea.setText(Messages.getInstance().getString("koffeeware.error"));
      }
    });
  }


  public void onHide()
  {
    /* Do nothing */
  }


  public void onServiceChosen(ServiceChoice choice)
  {
    wizard.setProvider(choice.getProvider());
    // Next is enabled here only while this step is current. Otherwise setActive enables it on
    // return to this step.
    if (wizard.getStepPanel().getCurrentStep() == wizard.getServiceStepIndex()) {
      wizard.getStepPanel().setNextEnabled(true);
    }

    for (int i = 0; i < panels.length; i ++) {
      panels[i].setChoice(choice);
    }
  }


  public String getServiceName()
  {
    return wizard.getServiceName();
  }

}
