/*
 * Wizard step listing the countries from CountryList in a single-selection list, each shown by its
 * country name in the messages' language. Each settled selection sends its Locale to the wizard
 * through setLocale. When the step becomes active with nothing chosen, it selects the entry whose
 * country code matches the computer's default locale, so the wizard gets a country without the
 * user choosing one.
 */
package app.ui.order;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import suite.desktop.gui.WrapLabel;
import suite.desktop.gui.wizard.StepPanel;
import suite.desktop.gui.wizard.WizardStep;
import suite.desktop.util.i18n.Messages;
import suite.desktop.app.ui.MainWindow;

/**
 * Wizard step asking the country, whose print services the service step lists.
 */
public class CountryPanel
    extends JPanel
    implements WizardStep, ListSelectionListener
{

  private OrderWizard wizard;

  private JList list;


  public CountryPanel(MainWindow owner, OrderWizard wizard)
  {
    this.wizard = wizard;
    buildUi();
  }


  private void buildUi()
  {
    setBorder(BorderFactory.createTitledBorder(getTitle()));
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    WrapLabel text = new WrapLabel(Messages.getInstance().getString("wizard_order.country_text"), 512);
    text.setAlignmentX(JLabel.LEFT_ALIGNMENT);
    add(text);
    add(Box.createVerticalStrut(10));

    // The list values are Locale objects; both the renderer and valueChanged cast them to Locale.
    list = new JList(CountryList.getSortedCountries());
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Each country shows by its name in the messages' language.
    list.setCellRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index,
          boolean selected, boolean focused)
      {
        return super.getListCellRendererComponent(list,
            ((Locale) value).getDisplayCountry(Messages.getInstance().getLocale()), index, selected, focused);
      }
    });
    list.addListSelectionListener(this);
    JScrollPane scroll = new JScrollPane(list);
    scroll.setAlignmentX(JLabel.LEFT_ALIGNMENT);
    scroll.setPreferredSize(new Dimension(512, 300));
    add(scroll);
  }


  public String getTitle()
  {
    return Messages.getInstance().getString("wizard_order.country_steptitle");
  }


  public JPanel getPanel()
  {
    return this;
  }


  /**
   * With no country chosen yet, the country of this computer is shown as the choice.
   */
  public void setActive(boolean active, StepPanel stepPanel)
  {
    // An existing choice is kept when the step is shown again; only an empty selection is filled
    // in.
    if (active && list.isSelectionEmpty()) {
      Vector countries = CountryList.getSortedCountries();
      for (int i = 0; i < countries.size(); i ++) {
        // Each match selects its index, so when several locales share the country code the last
        // one stays selected; selecting here fires valueChanged, which sends that country to the
        // wizard.
        if (((Locale) countries.elementAt(i)).getCountry().equals(Locale.getDefault().getCountry())) {
          list.setSelectedIndex(i);
          list.ensureIndexIsVisible(i);
        }
      }
    }
  }


  public void valueChanged(ListSelectionEvent event)
  {
    // The value is adjusting during a mouse drag, so only the settled selection is sent; a null
    // value, as after the selection is cleared, is ignored.
    if (!event.getValueIsAdjusting() && list.getSelectedValue() != null) {
      wizard.setLocale((Locale) list.getSelectedValue());
    }
  }

}
