/*
 * Base for a small fixed-size rounded "web" button that shows a popup menu from its subclass.
 * Mouse enter and exit switch a hover flag and repaint. A press asks the subclass for a fresh menu
 * and shows it under the button. Painting draws the body, a gloss on the top half, a border, a
 * triangle and a label.
 */
package app.ui.webmenu;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import suite.desktop.gui.Fonts;

public abstract class WebButton
    extends JComponent
    implements MouseListener
{

  private static final Dimension SIZE = new Dimension(50, 20);

  private static final Color NORMAL_COLOR = new Color(0x20, 0x40, 0x80, 192);
  private static final Color HOVER_COLOR = new Color(0x40, 0x60, 0xa0, 192);
  private static final Color BORDER_COLOR = new Color(0, 0, 0, 160);
  private static final Color TEXT_COLOR = Color.white;
  private static final Color HIGHLIGHT_COLOR = Color.white;

  private boolean hovered = false;


  public WebButton()
  {
    addMouseListener(this);
    // Minimum, preferred and maximum sizes are all 50 by 20, so layouts cannot resize the button.
    setMinimumSize(SIZE);
    setPreferredSize(SIZE);
    setMaximumSize(SIZE);
    setOpaque(false);
  }


  public abstract JPopupMenu createMenu();


  public void paint(Graphics graphics)
  {
    Graphics2D g = (Graphics2D) graphics;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

    if (hovered) {
      graphics.setColor(HOVER_COLOR);
    } else {
      graphics.setColor(NORMAL_COLOR);
    }
    graphics.fillRoundRect(0, 0, getWidth(), getHeight(), 20, 20);

    g.setPaint(new GradientPaint(0, 0, new Color(255, 255, 255, 128),
        0, getHeight() / 2, new Color(255, 255, 255, 32)));
    // The gloss is clipped to the top half. The clip is restored afterwards so the border and text
    // are not cut off.
    Shape clip = graphics.getClip();
    graphics.clipRect(0, 0, getWidth(), getHeight() / 2);
    graphics.fillRoundRect(0, 0, getWidth(), getHeight(), 20, 20);
    graphics.setClip(clip);

    graphics.setColor(BORDER_COLOR);
    // Width and height minus one keep the one-pixel outline inside the component.
    graphics.drawRoundRect(0, 0, getWidth()-1, getHeight()-1, 20, 20);

    graphics.setColor(TEXT_COLOR);
    graphics.fillPolygon(new int[] {6, 12, 9}, new int[] {8, 8, 11}, 3);

    graphics.setFont(Fonts.LABEL);
    graphics.drawString("web", 18, 14);

    // The hints are switched off rather than restored to their earlier values.
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
  }


  /** Does nothing */
  public void mouseClicked(MouseEvent event)
  {
    // Do nothing
  }


  public void mouseEntered(MouseEvent event)
  {
    hovered = true;
    repaint();
  }


  public void mouseExited(MouseEvent event)
  {
    hovered = false;
    repaint();
  }


  public void mousePressed(MouseEvent event)
  {
    // A new menu is created on every press and shown at y = getHeight(), directly under the
    // button.
    createMenu().show(this, 0, getHeight());
  }


  /** Does nothing */
  public void mouseReleased(MouseEvent event)
  {
    // Do nothing
  }

}
