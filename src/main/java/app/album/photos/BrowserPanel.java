/*
 * Builds the photo browsing panel: a left column stacking a list of detected folders above a
 * folder tree, and a photo grid on the right that shares this panel's SelectionSet. Both the tree
 * and the folder list drive the grid through the FileBrowser methods. browseTo clears the folder
 * list after a tree navigation, while browseWithoutSelection, which FolderListPanel calls when its
 * selection changes, resets the tree, so the two sides do not both keep a selection.
 * getSelectedFile reads the tree first and the folder list second.
 */
package app.album.photos;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import app.album.ui.files.FileBrowser;
import app.album.ui.files.FileTree;

/**
 * Panneau de parcours de fichiers
 */
public class BrowserPanel extends JPanel implements FileBrowser {
	
	// Récepteur d'événements
	private BrowserListener listener;
	
	// Composants graphiques
	private FileTree fileList;
	private FolderListPanel folderList;
	private PhotoSelectionPanel photoGrid;
	
	// Photothèque sélectionnée
	private SelectionSet selection;

	// Propriétés
	private QualityThresholds preview = new QualityThresholds();
	/**
	 * Returned by getSortMode; SelectionSet.addFile takes such a mode as its sort argument.
	 */
	private int sortMode = 0;
	private int viewMode = 1;
	
	/**
	 * listener may be null, since notifyListener checks it before each call.
	 */
	public BrowserPanel(BrowserListener listener) {
		// Initialisation
		this.listener = listener;
		// Must be created before buildLayout, because the photo grid is constructed with this set;
		// swapping the order would hand the grid null.
		this.selection = new SelectionSet();
		
		// Interface
		this.buildLayout();
	}

	/**
	 * Renvoie l'objet de pré-visualisation
	 * @return objet QualityThresholds
	 */
	public QualityThresholds getPreview() {
		return this.preview;
	}

	/**
	 * Construit l'affichage
	 */
	private void buildLayout() {
		// Layout principal
		this.setLayout(new BorderLayout());
		
		// Panneau gauche
		JPanel lPane = new JPanel();
		lPane.setBackground(Color.white);
		lPane.setLayout(new BoxLayout(lPane, BoxLayout.Y_AXIS));
		lPane.setBorder(BorderFactory.createLineBorder(Color.gray));
		
		// Liste des dossiers détectés
		this.folderList = new FolderListPanel(this);
		this.folderList.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		this.folderList.setAlignmentX(Component.LEFT_ALIGNMENT);
		lPane.add(this.folderList);
		
		// Panneau FileTree
		this.fileList = new FileTree(this);
		this.fileList.setFilesVisible(false);
		this.fileList.setHiddenVisible(false);
		this.fileList.setFoldersOnly(false);
		this.fileList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JScrollPane tScroll = new JScrollPane(this.fileList);
		// The large maximum lets the vertical BoxLayout stretch the tree over the column height
		// left under the folder list.
		tScroll.setMaximumSize(new Dimension(65000, 65000));
		tScroll.setPreferredSize(new Dimension(200, 200));
		tScroll.setMinimumSize(new Dimension(160, 160));
		// Scrolls by 16 pixels per unit step, such as an arrow click or a wheel notch.
		tScroll.getVerticalScrollBar().setUnitIncrement(16);
		tScroll.setAlignmentX(Component.LEFT_ALIGNMENT);
		tScroll.setBorder(BorderFactory.createEmptyBorder());
		lPane.add(tScroll);
		
		// Grille des photos
		this.photoGrid = new PhotoSelectionPanel(this, this.selection);
		this.photoGrid.setMaximumSize(new Dimension(65000, 65000));
		this.photoGrid.setPreferredSize(new Dimension(440, 200));
		
		// Panneau divisé
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
		split.setOneTouchExpandable(true);
		split.setLeftComponent(lPane);
		split.setRightComponent(this.photoGrid);
		this.add(split, BorderLayout.CENTER);
	}

	@Override
	public void selectFile(File file) {
		this.fileList.setSelectedFile(file);
		this.photoGrid.setFolder(file);
	}
	
	@Override
	public File getSelectedFile() {
		// Essaie de renvoyer fichier FileTree
		File selectedFile = this.fileList.getSelectedFile();
		// Falls back to the folder list when the tree has nothing selected; the result is null
		// when neither has a selection.
		if(selectedFile == null){
			// Sinon un dossier
			return this.folderList.getSelectedFile();
		}else{
			return selectedFile;
		}
	}
	
	@Override
	public void browseTo(File dir) {
		// Ignores null and anything that is not an existing directory, so plain files never reach
		// the grid.
		if(dir != null && dir.isDirectory()){
			this.photoGrid.setFolder(dir);
			this.folderList.clearSelection();
		}
	}
	
	@Override
	public void browseWithoutSelection(File dir) {
		// Same directory guard as browseTo, but here it is the tree selection that is reset, not
		// the folder list.
		if(dir != null && dir.isDirectory()){
			this.photoGrid.setFolder(dir);
			this.fileList.setSelectedFile(null);
		}
	}
	
	/**
	 * Renvoie la liste des fichiers sélectionnés
	 * @return ensemble de sélection
	 */
	public SelectionSet getSelection() {
		return this.selection;
	}
	
	/**
	 * Notifie le controller de browser
	 */
	protected void notifyListener() {
		if(this.listener != null){
			this.listener.onBrowserChanged(this);
		}
	}
	
	/**
	 * Renvoie le mode de tri des images
	 * @return mode de tri
	 */
	public int getSortMode() {
		return sortMode;
	}
}
