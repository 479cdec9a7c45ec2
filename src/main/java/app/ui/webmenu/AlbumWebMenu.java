/*
 * Web button for an album that opens a popup menu to view the album on the web, publish it, and,
 * for writable albums, toggle whether it is public. WebButton calls createMenu on every mouse
 * press, so each menu reflects the album's current state. An album must be set before the menu is
 * used.
 */
package app.ui.webmenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import suite.desktop.app.model.Album;
import suite.desktop.app.view.Viewer;
import suite.desktop.app.ui.MainWindow;
import suite.desktop.app.ui.publish.PublishDialog;
import suite.desktop.util.i18n.Messages;

public class AlbumWebMenu
    extends WebButton
    implements ActionListener
{

  private MainWindow owner;
  private Album album;


  public AlbumWebMenu(MainWindow owner)
  {
    this.owner = owner;
  }


  public AlbumWebMenu(MainWindow owner, Album album)
  {
    this(owner);
    this.album = album;
  }


  public void setAlbum(Album album)
  {
    this.album = album;
  }


  public JPopupMenu createMenu()
  {
    JPopupMenu menu = new JPopupMenu();
    JMenuItem item;

    item = new JMenuItem(Messages.getInstance().getString("cmenu.album_web_view"));
    item.setActionCommand("view");
    item.addActionListener(this);
    menu.add(item);

    item = new JMenuItem(Messages.getInstance().getString("cmenu.album_web_publish"));
    item.setActionCommand("publish");
    item.addActionListener(this);
    menu.add(item);

    // Dereferences album, so the menu fails if no album has been set.
    if (!album.isReadOnly()) {
      menu.addSeparator();
      // The check mark shows the shared state at the moment the menu was built.
      item = new JCheckBoxMenuItem(Messages.getInstance().getString("cmenu.album_web_public"), album.getInfo().isShared());
      item.setActionCommand("shared");
      item.addActionListener(this);
      menu.add(item);
    }
    return menu;
  }


  public void actionPerformed(ActionEvent event)
  {
    String cmd = event.getActionCommand();
    if ("view".equals(cmd)) {
      Viewer.show(album);
    } else if ("publish".equals(cmd)) {
      PublishDialog p = PublishDialog.create(owner, album);
      p.setVisible(true);
    } else if ("shared".equals(cmd)) {
      // Flips the stored flag instead of reading the check box, so the result depends on the
      // album's state and not on the menu item.
      album.getInfo().setShared(!album.getInfo().isShared());
    }
  }
}
