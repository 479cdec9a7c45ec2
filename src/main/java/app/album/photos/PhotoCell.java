package app.album.photos;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import suite.desktop.gui.Fonts;
import app.album.ui.Theme;
import app.splash.FileSource;
import image.thumb.cache.ImageMeta;
import image.thumb.cache.Releaser;
import image.thumb.cache.ThumbnailRegistry;

/**
 * Panel affichant une photo d'un dossier
 */
public class PhotoCell extends JPanel implements MouseListener, Releaser, FileSource {
	
	// Nombre de pixels au-delà duquel une photo est trop grande
	private static final int MAX_PIXELS = 20000000;
	
	// Propriétés
	private PhotoSelectionPanel grid;
	private File file;
	private int index;
	private boolean selected = false;
	
	// Composants d'interface
	private ThumbnailView thumbnail;
	
	public PhotoCell(PhotoSelectionPanel grid, File file, int index) {
		// Initialisations
		this.grid = grid;
		this.file = file;
		this.index = index;
		
		// Construit l'interface
		this.buildLayout();
		
		// Ajoute les événements
		this.addMouseListener(this);
	}
	
	@Override
	public Dimension getMinimumSize() {
		// The fixed 157-pixel height is 128 for the thumbnail plus room for the file name label.
		return new Dimension(128, 157);
	}
	
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(128, 157);
	}
	
	@Override
	public Dimension getMaximumSize() {
		return new Dimension(128, 157);
	}
	
	@Override
	public void paintComponent(Graphics g) {
		// Appelle la méthode parente
		super.paintComponent(g);
		
		// Fond blanc
		g.setColor(Color.white);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		
		// Fond différent selon sélection
		if(this.selected){
			g.setColor(Theme.getInstance().getColor("selection.background"));
			// The selection fill and border are inset by one pixel over the white base painted
			// above.
			g.fillRect(1, 1, this.getWidth()-2, this.getHeight()-2);
			g.setColor(Theme.getInstance().getColor("selection.border"));
			g.drawRect(1, 1, this.getWidth()-2, this.getHeight()-2);
		}else{
			g.setColor(Color.lightGray);
			g.drawRect(1, 1, this.getWidth()-2, this.getHeight()-2);
		}
	}
	
	/**
	 * Définit la mise en page
	 */
	private void buildLayout() {
		// Panneau de la cellule
		this.setOpaque(false);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		
		// Viewer image
		this.thumbnail = new ThumbnailView(this.file, this) {
			@Override
			public Dimension getMinimumSize() {
				return new Dimension(128, 128);
			}
			
			@Override
			public Dimension getPreferredSize() {
				return new Dimension(128, 128);
			}
			
			@Override
			public Dimension getMaximumSize() {
				return new Dimension(128, 128);
			}
		};
		this.thumbnail.setOpaque(false);
		this.thumbnail.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.add(this.thumbnail);
		
		// Label du nom de fichier
		JLabel label = new JLabel(this.file.getName()){
			public Dimension getPreferredSize() {
				// The name label is capped at the 128-pixel thumbnail width so long names cannot
				// widen the cell.
				return new Dimension(Math.min(128, super.getPreferredSize().width), super.getPreferredSize().height);
			}

			@Override
			public Dimension getMaximumSize() {
				// Ne peut être plus grand que la preférence
				return this.getPreferredSize();
			}
		};
		label.setOpaque(false);
		label.setFont(Fonts.LABEL);
		label.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.add(label);
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		// Double-clic = ouverture
		if(event.getClickCount() == 2){
			// Envoie l'action au browser
			this.grid.getSettings().open(this.file);
		}
	}

	@Override
	public void mouseEntered(MouseEvent event) {
		// Ne fait rien
	}

	@Override
	public void mouseExited(MouseEvent event) {
		// Ne fait rien
	}

	@Override
	public void mousePressed(MouseEvent event) {
		// En sélection unique, les autres ne doivent pas rester sélectionnés
		this.grid.refreshThumbnails();
		this.selected = true;
		this.repaint();
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		// Ne fait rien
	}

	/**
	 * Affiche l'erreur de la photo une fois ses informations lues : 2 si elle n'est pas JPEG, 1 si
	 * elle est trop grande
	 */
	@Override
	public void release(File file) {
		ImageMeta meta = ThumbnailRegistry.getInstance().getMeta(file);
		if(meta != null){
			this.thumbnail.setErrorCode(!meta.isJpeg() ? 2 : meta.getPixelCount() > MAX_PIXELS ? 1 : 0);
		}
	}

	@Override
	public File getFile() {
		return this.file;
	}

	/**
	 * Retire la sélection de la cellule
	 */
	public void deselect() {
		// Change indicateur
		this.selected = false;
		this.repaint();
	}
}
