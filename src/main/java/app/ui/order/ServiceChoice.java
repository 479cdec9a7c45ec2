/*
 * Draws one service as a horizontal row: logo, then name and wrapped description, with glue taking
 * the spare width. Pressing the row passes it to its CategoryPanel, which hands it to the service
 * step. setSelected switches between the theme's selection colours and white with a light grey
 * border. The row listens to its Provider so a logo that loads later replaces the first one.
 */
package app.ui.order;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import app.album.ui.Theme;
import app.service.provider.Provider;
import app.service.provider.ProviderLogoListener;
import suite.desktop.gui.Fonts;
import suite.desktop.gui.WrapLabel;

/**
 * A service as the service step shows it: logo, name and description; a click chooses it.
 */
public class ServiceChoice
    extends JPanel
    implements ProviderLogoListener
{

  private Provider provider;
  private JLabel logo;


  public ServiceChoice(final CategoryPanel panel, Provider provider)
  {
    this.provider = provider;
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    setAlignmentX(LEFT_ALIGNMENT);

    logo = new JLabel(provider.getLogo());
    // A fixed 64 by 32 slot keeps rows aligned whether or not the logo has loaded yet.
    logo.setPreferredSize(new Dimension(64, 32));
    add(logo);
    add(Box.createHorizontalStrut(10));

    JPanel text = new JPanel();
    // Transparent so the row's selection background shows behind the name and description.
    text.setOpaque(false);
    text.setLayout(new BoxLayout(text, BoxLayout.Y_AXIS));
    JLabel name = new JLabel(provider.getName());
    name.setFont(Fonts.HEADING);
    text.add(name);
    text.add(new WrapLabel(provider.getDescription(), 360));
    add(text);
    add(Box.createHorizontalGlue());

    // The logo may come after the choice is shown.
    provider.addListener(this);
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent event)
      {
        panel.choose(ServiceChoice.this);
      }
    });
  }


  public Provider getProvider()
  {
    return provider;
  }


  public void setSelected(boolean selected)
  {
    setBackground(selected ? Theme.getInstance().getColor("selection.background") : Color.white);
    setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(
        selected ? Theme.getInstance().getColor("selection.border") : Color.lightGray),
        BorderFactory.createEmptyBorder(5, 5, 5, 5)));
  }


  public void onLogoLoaded(final Provider provider)
  {
    // The icon is changed on the event thread, whichever thread reports the loaded logo.
    SwingUtilities.invokeLater(new Runnable() {
      public void run()
      {
        logo.setIcon(provider.getLogo());
      }
    });
  }

}
