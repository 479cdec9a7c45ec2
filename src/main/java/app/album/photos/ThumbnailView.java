package app.album.photos;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import app.util.event.EventBus;
import app.util.event.BusListener;
import suite.desktop.util.i18n.Messages;
import suite.desktop.gui.Fonts;
import app.album.ui.TextPainter;
import image.thumb.task.ImageObserver;
import image.thumb.task.ImageRequest;
import image.thumb.cache.ThumbnailCache;
import image.thumb.cache.ThumbnailRegistry;

/**
 * Vue intégrant miniature et commandes
 */
public class ThumbnailView extends JComponent implements AncestorListener, ImageObserver, BusListener, ComponentListener {
	
	// Propriétés
	private File file;
	private PhotoCell cell;
	private ImageRequest thumbnail;
	private int errorCode = 0;
	
	public ThumbnailView(File file, PhotoCell cell) {
		// Initialisation
		this.file = file;
		this.cell = cell;
		// Ajoute observateur GUI
		this.addAncestorListener(this);
		this.setFont(Fonts.SMALL);
	}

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

	@Override
	public void paint(Graphics g) {
		// Ne fait rien si aucun rectangle n'est visible
		if(this.getVisibleRect().width == 0 || this.getVisibleRect().height == 0){
			if(this.thumbnail != null){
				this.thumbnail.removeObserver(this);
			}
			this.thumbnail = null;
			return;
		}
		// Initialisation
		if(this.thumbnail == null){
			// Effectue la requête de miniature
			this.thumbnail = ThumbnailCache.getInstance().getThumbnail(this.file, 128, 128);
		}
		// Each visible paint schedules a later release for this file; componentMoved cancels it
		// once the view is hidden.
		ThumbnailRegistry.getInstance().scheduleRelease(this.file, this.cell);
		// Dessine la miniature centrée
		Image curr = this.thumbnail.getImage();
		if(curr != null){
			// The image is centred, so a thumbnail smaller than 128 pixels on a side leaves equal
			// margins.
			g.drawImage(curr, (this.getWidth()-curr.getWidth(this))/2, (this.getHeight()-curr.getHeight(this))/2, this);
			// Efface le fond avec opacité si erreur de lecture
			if(this.errorCode != 0){
				// An alpha of 224 out of 255 leaves the picture faintly visible under the error
				// text.
				g.setColor(new Color(255, 255, 255, 224));
				g.fillRect((this.getWidth()-curr.getWidth(this))/2, (this.getHeight()-curr.getHeight(this))/2, curr.getWidth(this), curr.getHeight(this));
			}
		}
		
		// Avertissement d'erreur
		if(this.errorCode != 0){
			// Récupère le label
			String label = Messages.getInstance().getString("wizard_newalbum.step_selectphotos_not_jpeg_file");
			// Code 1 means the picture is too large; any other non-zero code shows the not-JPEG
			// message.
			if(this.errorCode == 1){
				label = Messages.getInstance().getString("wizard_newalbum.step_selectphotos_picture_too_big");
			}
			// Texte
			g.setColor(new Color(192, 0, 0));
			g.setFont(Fonts.SMALL);
			TextPainter.drawText(label, g, 2, this.getHeight()/2 + 7, this.getWidth()-4, this);
		}
		
		// Se termine
		if(this.thumbnail.getState() == 3){
			// Arrête l'observation de l'image
			this.thumbnail.removeObserver(this);
			this.thumbnail = null;
		}else{
			this.thumbnail.addObserver(this);
		}
	}
	
	@Override
	public void ancestorAdded(AncestorEvent event) {
		// S'abonne
		EventBus.getInstance().register(this);
		// The component listener is added only while attached and removed in ancestorRemoved, so
		// detached views get no move events.
		this.addComponentListener(this);
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {
		// Ne fait rien
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
		// Arrête l'observation de l'image
		if(this.thumbnail != null){
			this.thumbnail.removeObserver(this);
		}
		this.thumbnail = null;
		// Se désabonne
		EventBus.getInstance().unregister(this);
		this.removeComponentListener(this);
	}
	
	@Override
	public void onTaskChanged(ImageRequest request) {
		// Redessine le composant
		this.repaint();
	}

	/**
	 * Libère l'image si elle n'est pas visible
	 */
	public void releaseIfHidden() {
		// Annule l'abonnement si les dimensions visibles sont nulles
		if(this.getVisibleRect().width == 0 || this.getVisibleRect().height == 0){
			if(this.thumbnail != null){
				this.thumbnail.removeObserver(this);
			}
			this.thumbnail = null;
		}
	}
	
	/**
	 * Spécifie un code d'erreur à afficher
	 * @param code code d'erreur (0 : aucun, 1 : image trop grande, autre : fichier non JPEG)
	 */
	public void setErrorCode(int code) {
		// Repainting only on a real change avoids redundant redraws when the same code is set
		// again.
		if(code != this.errorCode){
			this.errorCode = code;
			this.repaint();
		}
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		// Ne fait rien
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		// Libère l'image si elle n'est plus visible
		if(this.getVisibleRect().width == 0 || this.getVisibleRect().height == 0){
			if(this.thumbnail != null){
				this.thumbnail.removeObserver(this);
			}
			this.thumbnail = null;
			ThumbnailRegistry.getInstance().cancelRelease(this.file);
		}
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Ne fait rien
	}

	@Override
	public void componentShown(ComponentEvent e) {
		// Ne fait rien
	}
}
