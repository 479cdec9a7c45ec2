package app.ui.order;

import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import app.service.provider.Provider;
import app.service.provider.ProviderLoadListener;
import app.service.provider.ProviderRegistry;

/**
 * One tab of the service step: the services whose flags hold this panel's category bit.
 */
public class CategoryPanel
    extends JPanel
    implements ProviderLoadListener
{

  private ServiceSelectPanel owner;
  private OrderWizard wizard;
  private int category;

  private Vector choices = new Vector();


  public CategoryPanel(ServiceSelectPanel owner, OrderWizard wizard, int category)
  {
    this.owner = owner;
    this.wizard = wizard;
    this.category = category;
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    ProviderRegistry.getInstance().addListener(this);
  }


  /**
   * Empties the panel for the services of the new locale.
   */
  public void updateLocale(Locale locale)
  {
    choices.clear();
    removeAll();
    revalidate();
    repaint();
  }


  public void onServiceAdded(final Provider provider)
  {
    if ((provider.getFlags() & category) != 0) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run()
        {
          ServiceChoice choice = new ServiceChoice(CategoryPanel.this, provider);
          choice.setSelected(provider == wizard.getProvider());
          choices.addElement(choice);
          add(choice);
          add(Box.createVerticalStrut(5));
          revalidate();
          repaint();
        }
      });
    }
  }


  public void onLoadFailed()
  {
    /* The service step tells of the failure */
  }


  public void onLoadComplete()
  {
    /* Do nothing */
  }


  void choose(ServiceChoice choice)
  {
    owner.onServiceChosen(choice);
  }


  /**
   * Marks the choices of the chosen service, which may be in this panel or another.
   */
  public void setChoice(ServiceChoice choice)
  {
    for (int i = 0; i < choices.size(); i ++) {
      ServiceChoice item = (ServiceChoice) choices.elementAt(i);
      item.setSelected(item.getProvider() == choice.getProvider());
    }
  }

}
