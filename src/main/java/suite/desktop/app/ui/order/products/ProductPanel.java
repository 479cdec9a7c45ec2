/*
 * Shows each photo of an album as a row with a thumbnail and a checkbox, and keeps the wizard's
 * shopping cart in step with the boxes: ticking adds the photo and unticking removes it. The panel
 * listens to that cart, so every change comes back through onBasketChanged, which enables Next
 * only while the cart holds a photo and the step is active. setAlbum fills both the list and the
 * cart. setActive stores the StepPanel while the step is shown and drops it when the step is left.
 */
package suite.desktop.app.ui.order.products;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.app.shop.photo.Photo;
import com.app.shop.ui.PhotoThumbnail;

import app.order.basket.BasketListener;
import app.order.basket.ShoppingCart;
import app.ui.order.OrderWizard;
import suite.desktop.app.model.Album;
import suite.desktop.app.ui.MainWindow;
import suite.desktop.gui.WrapLabel;
import suite.desktop.gui.wizard.StepPanel;
import suite.desktop.gui.wizard.WizardStep;
import suite.desktop.util.i18n.Messages;

/**
 * Wizard step listing the album's photos; those kept are in the order. Next needs one.
 */
public class ProductPanel extends JPanel implements WizardStep, BasketListener {

	private OrderWizard wizard;
	private JPanel list;
	private StepPanel stepPanel;

	public ProductPanel(MainWindow owner, OrderWizard wizard) {
		this.wizard = wizard;
		setBorder(BorderFactory.createTitledBorder(getTitle()));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		WrapLabel text = new WrapLabel(Messages.getInstance().getString("wizard_order.products_text"), 512);
		text.setAlignmentX(LEFT_ALIGNMENT);
		add(text);
		add(Box.createVerticalStrut(10));

		list = new JPanel();
		list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
		JScrollPane scroll = new JScrollPane(list);
		scroll.setAlignmentX(LEFT_ALIGNMENT);
		scroll.setPreferredSize(new Dimension(512, 300));
		scroll.getVerticalScrollBar().setUnitIncrement(16);
		add(scroll);
		// Registered once here, so every cart change, from this panel or elsewhere, reaches
		// onBasketChanged.
		wizard.getOrderData().addListener(this);
	}

	public String getTitle() {
		return Messages.getInstance().getString("wizard_order.products_steptitle");
	}

	public JPanel getPanel() {
		return this;
	}

	/**
	 * Lists the album's photos, every one kept to begin with.
	 */
	public void setAlbum(Album album) {
		final ShoppingCart cart = wizard.getOrderData();
		// The cart is emptied and the rows removed first, so photos of an album shown before don't
		// stay in the order.
		cart.clear();
		list.removeAll();
		for (int i = 0; i < album.getPhotos().size(); i++) {
			final Photo photo = (Photo) album.getPhotos().elementAt(i);
			JPanel row = new JPanel();
			row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
			row.setAlignmentX(LEFT_ALIGNMENT);
			row.add(new PhotoThumbnail(photo, 64, 64));
			row.add(Box.createHorizontalStrut(10));
			JCheckBox keep = new JCheckBox(photo.getName(), true);
			keep.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					if (event.getStateChange() == ItemEvent.SELECTED) {
						cart.addItem(photo);
					} else {
						cart.removeItem(photo);
					}
				}
			});
			row.add(keep);
			row.add(Box.createHorizontalGlue());
			list.add(row);
			// The box is created ticked before its listener is attached, so no event adds the
			// photo; this call does, which puts every listed photo in the cart at the start.
			cart.addItem(photo);
		}
		// Rows added after the panel is shown need a new layout before they appear.
		list.revalidate();
	}

	public void setActive(boolean active, StepPanel stepPanel) {
		// Null while the step is inactive, so cart changes during other steps don't touch the
		// buttons.
		this.stepPanel = active ? stepPanel : null;
		// Runs after StepPanel has enabled Next, so an empty cart disables it again.
		onBasketChanged(wizard.getOrderData());
	}

	public void onBasketChanged(ShoppingCart cart) {
		if (stepPanel != null) {
			stepPanel.setNextEnabled(!cart.isEmpty());
		}
	}
}
