package app.album.photos;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import app.splash.SplashWindow;
import suite.desktop.app.model.Album;

/**
 * Grille des photos du dossier parcouru ; une cellule pressée devient la sélection
 */
public class PhotoSelectionPanel extends JPanel {

	// Propriétés
	private BrowserPanel browser;
	private SelectionSet selection;

	// Composants graphiques
	private JPanel grid;
	private Vector cells = new Vector();

	// Sélection unique : la cellule pressée remplace la sélection
	private MouseAdapter selector = new MouseAdapter() {
		public void mousePressed(MouseEvent event) {
			selection.clear();
			selection.addFile(((PhotoCell)event.getSource()).getFile(), browser.getSortMode());
			browser.notifyListener();
		}
	};

	public PhotoSelectionPanel(BrowserPanel browser, SelectionSet selection) {
		this.browser = browser;
		this.selection = selection;
		this.setLayout(new BorderLayout());

		// Les cellules de 128x157 vont à la ligne à la largeur de la vue
		this.grid = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5)) {
			public Dimension getPreferredSize() {
				int width = getParent() == null ? 138 : Math.max(138, getParent().getWidth());
				int columns = (width - 5) / 133;
				return new Dimension(width, (getComponentCount() + columns - 1) / columns * 162 + 5);
			}
		};
		JScrollPane scroll = new JScrollPane(this.grid, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.getVerticalScrollBar().setUnitIncrement(16);
		this.add(scroll, BorderLayout.CENTER);
	}

	/**
	 * Montre une cellule par photo du dossier, par nom, et efface la sélection
	 * @param folder dossier à montrer
	 */
	public void setFolder(File folder) {
		for(int i = 0; i < this.cells.size(); i++){
			SplashWindow.getInstance().removeTarget((PhotoCell)this.cells.elementAt(i));
		}
		this.cells.clear();
		this.grid.removeAll();
		File[] files = folder.listFiles(Album.PHOTO_FILES);
		if(files == null){
			files = new File[0];
		}
		Arrays.sort(files);
		for(int i = 0; i < files.length; i++){
			PhotoCell cell = new PhotoCell(this, files[i], i);
			cell.addMouseListener(this.selector);
			SplashWindow.getInstance().addTarget(cell);
			this.grid.add(cell);
			this.cells.addElement(cell);
		}
		this.selection.clear();
		this.grid.revalidate();
		this.grid.repaint();
		// Le browser est prévenu une fois sa propre sélection de dossier à jour
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				browser.notifyListener();
			}
		});
	}

	/**
	 * Désélectionne toutes les cellules
	 */
	public void refreshThumbnails() {
		for(int i = 0; i < this.cells.size(); i++){
			((PhotoCell)this.cells.elementAt(i)).deselect();
		}
	}

	/**
	 * Renvoie l'objet de pré-visualisation du browser
	 * @return objet QualityThresholds
	 */
	public QualityThresholds getSettings() {
		return this.browser.getPreview();
	}
}
