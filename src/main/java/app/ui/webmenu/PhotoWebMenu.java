/*
 * Web button for a single photo, whose popup menu offers view and publish. WebButton builds a new
 * menu on each mouse press. A photo must be set through setPhoto first, because both actions pass
 * it on.
 */
package app.ui.webmenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.app.shop.photo.Photo;
import suite.desktop.app.view.Viewer;
import suite.desktop.app.ui.MainWindow;
import suite.desktop.app.ui.publish.PublishDialog;
import suite.desktop.util.i18n.Messages;

public class PhotoWebMenu
    extends WebButton
    implements ActionListener
{

  private MainWindow owner;
  private Photo photo;


  public PhotoWebMenu(MainWindow owner)
  {
    this.owner = owner;
  }


  public void setPhoto(Photo photo)
  {
    this.photo = photo;
  }


  public JPopupMenu createMenu()
  {
    JPopupMenu menu = new JPopupMenu();
    JMenuItem item;

    item = new JMenuItem(Messages.getInstance().getString("cmenu.photo_web_view"));
    item.setActionCommand("view");
    item.addActionListener(this);
    menu.add(item);

    item = new JMenuItem(Messages.getInstance().getString("cmenu.photo_web_publish"));
    item.setActionCommand("publish");
    item.addActionListener(this);
    menu.add(item);

    return menu;
  }


  public void actionPerformed(ActionEvent event)
  {
    String cmd = event.getActionCommand();
    if ("view".equals(cmd)) {
      // Passes whatever photo was last set, which is null if setPhoto was never called.
      Viewer.show(photo);
    } else if ("publish".equals(cmd)) {
      PublishDialog p = PublishDialog.create(owner, photo);
      p.setVisible(true);
    }
  }

}
