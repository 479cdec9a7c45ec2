package app.album.photos;

import java.awt.Component;
import java.io.File;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.icon.IconLoader;

/**
 * Liste des dossiers
 */
public class FolderListPanel extends JPanel implements AncestorListener, FolderListener, ListSelectionListener {
	
	// Propriétés
	private BrowserPanel browser;
	
	// Modèle de données
	private DefaultListModel model;
	
	// Composants graphiques
	private JList list;
	
	/**
	 * Construit la liste des dossiers
	 * @param browser panneau de navigation
	 */
	public FolderListPanel(BrowserPanel browser) {
		// Initialisation
		this.browser = browser;
		
		// Tracé de la vue
		this.buildLayout();
		
		// Abonne aux événements
		this.addAncestorListener(this);
	}
	
	/**
	 * Tracé de la vue
	 */
	private void buildLayout() {
		// Vue
		this.setOpaque(false);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		// Composant liste
		this.list = new JList(this.model = new DefaultListModel());
		this.list.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.list.setCellRenderer(new FolderCellRenderer());
		this.list.addListSelectionListener(this);
		this.add(this.list);
	}
	
	@Override
	public void ancestorAdded(AncestorEvent event) {
		// Each time the panel is added to a visible hierarchy a new scan starts, so re-showing it
		// rescans and onFolderLoaded replaces the list.
		new CardScanner(this).start();
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {
		// Ne fait rien
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
		// Ne fait rien
	}

	@Override
	public void onFolderLoaded(CardScanner scan) {
		// Efface le modèle
		this.model.removeAllElements();
		// Parcourt le résultat
		Enumeration e = scan.getResults();
		// Padding is added only when at least one folder was found, so an empty list takes no
		// space; it is never removed again.
		if(e.hasMoreElements()){
			this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		}
		while(e.hasMoreElements()){
			// Ajoute élément
			FileEntry entry = (FileEntry)e.nextElement();
			this.model.addElement(entry);
		}
	}
	
	/**
	 * Edition du rendu des lignes
	 */
	class FolderCellRenderer extends JLabel implements ListCellRenderer {
		
		/**
		 * Constructeur
		 */
		public FolderCellRenderer() {
			// Propriétés
			super();
			// Opaque is needed for the selection background to show; a JLabel paints no background
			// by default.
			this.setOpaque(true);
			this.setHorizontalAlignment(JLabel.LEFT);
			this.setVerticalAlignment(JLabel.CENTER);
		}
		
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Applique selection
			if(isSelected){
				this.setBackground(list.getSelectionBackground());
				this.setForeground(list.getSelectionForeground());
			}else{
				this.setBackground(list.getBackground());
				this.setForeground(list.getForeground());
			}
			// Ajoute l'icône d'état
			Icon icon = ((FileEntry)value).getIcon();
			if(icon == null){
				// Entries with no icon of their own fall back to a 16-pixel camera icon.
				icon = IconLoader.getInstance().getIcon("camera", 16);
			}
			String text = value.toString();
			// Message d'état
			this.setIcon(icon);
			this.setText(text);
			// Renvoie la valeur
			return this;
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		// Récupère la valeur
		int index = this.list.getSelectedIndex();
		// Appelle le browser
		if(index >= 0){
			this.browser.browseWithoutSelection(((FileEntry)this.model.getElementAt(index)).getFile());
		}
	}

	/**
	 * Efface la sélection de dossier
	 */
	public void clearSelection() {
		// Efface la sélection
		this.list.clearSelection();
	}

	/**
	 * Renvoie le fichier spécifié
	 * @return fichier sélectionné
	 */
	public File getSelectedFile() {
		// Récupère la valeur
		int index = this.list.getSelectedIndex();
		// Renvoie le fichier de la sélection
		if(index >= 0){
			return ((FileEntry)this.model.getElementAt(index)).getFile();
		}else{
			return null;
		}
	}
}
