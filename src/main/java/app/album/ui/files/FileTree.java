/*
 * Shows the file system as a lazily read Swing tree. The top level comes from File.listRoots, and
 * a folder's children are read only as it is about to expand, filtered by the three visibility
 * flags. A selection the user makes is passed to the FileBrowser's browseTo. setSelectedFile walks
 * from the top down, loading each folder on the way, and raises selecting so its own selection
 * does not call browseTo back. The filter setters only affect folders read after they are called.
 */
package app.album.ui.files;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Arbre des dossiers du système de fichiers, lus à l'ouverture de chaque dossier
 */
public class FileTree extends JTree implements TreeWillExpandListener, TreeSelectionListener {

	private FileBrowser browser;
	private DefaultMutableTreeNode root;

	// Filtres
	private boolean filesVisible = true;
	private boolean hiddenVisible = true;
	private boolean foldersOnly = false;

	// Vrai pendant une sélection faite par le programme, qui ne déclenche pas browseTo
	private boolean selecting = false;

	public FileTree(FileBrowser browser) {
		// The model asks each node whether it allows children, so files added with false show as
		// leaves while folders keep an expand handle before they are read.
		super(new DefaultTreeModel(new DefaultMutableTreeNode(), true));
		this.browser = browser;
		this.root = (DefaultMutableTreeNode) getModel().getRoot();
		File[] roots = File.listRoots();
		for (int i = 0; i < roots.length; i++) {
			root.add(new DefaultMutableTreeNode(roots[i], true));
		}
		((DefaultTreeModel) getModel()).reload();
		setRootVisible(false);
		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		addTreeWillExpandListener(this);
		addTreeSelectionListener(this);
	}

	public void setFilesVisible(boolean filesVisible) {
		this.filesVisible = filesVisible;
	}

	public void setHiddenVisible(boolean hiddenVisible) {
		this.hiddenVisible = hiddenVisible;
	}

	public void setFoldersOnly(boolean foldersOnly) {
		this.foldersOnly = foldersOnly;
	}

	/**
	 * Nom du fichier, ou chemin pour une racine
	 */
	public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		Object file = ((DefaultMutableTreeNode) value).getUserObject();
		if (!(file instanceof File)) {
			return "";
		}
		// A root such as C:\ has an empty name, so its path is shown instead.
		return ((File) file).getName().length() > 0 ? ((File) file).getName() : ((File) file).getPath();
	}

	/**
	 * Lit le contenu d'un dossier ; ses noeuds ne sont refaits que s'il a changé
	 */
	private void load(DefaultMutableTreeNode node) {
		// listFiles gives null for an unreadable entry or a non-folder, and the node is then left
		// as it was.
		File[] files = ((File) node.getUserObject()).listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		Vector shown = new Vector();
		for (int i = 0; i < files.length; i++) {
			// Folders always pass the type test, files pass only when filesVisible is set and
			// foldersOnly is not, and hidden entries of either kind need hiddenVisible.
			if ((hiddenVisible || !files[i].isHidden())
					&& (files[i].isDirectory() || (filesVisible && !foldersOnly))) {
				shown.addElement(files[i]);
			}
		}
		// The node's children are kept when the filtered list matches them in count and order;
		// only a difference rebuilds them and fires nodeStructureChanged.
		boolean same = shown.size() == node.getChildCount();
		for (int i = 0; same && i < shown.size(); i++) {
			same = shown.elementAt(i).equals(((DefaultMutableTreeNode) node.getChildAt(i)).getUserObject());
		}
		if (!same) {
			node.removeAllChildren();
			for (int i = 0; i < shown.size(); i++) {
				File file = (File) shown.elementAt(i);
				node.add(new DefaultMutableTreeNode(file, file.isDirectory()));
			}
			((DefaultTreeModel) getModel()).nodeStructureChanged(node);
		}
	}

	public void treeWillExpand(TreeExpansionEvent event) {
		load((DefaultMutableTreeNode) event.getPath().getLastPathComponent());
	}

	public void treeWillCollapse(TreeExpansionEvent event) {
		// Ne fait rien
	}

	public void valueChanged(TreeSelectionEvent event) {
		File file = getSelectedFile();
		// A null file, as when the selection is cleared, is not passed on either.
		if (!selecting && file != null) {
			browser.browseTo(file);
		}
	}

	public File getSelectedFile() {
		TreePath path = getSelectionPath();
		return path == null ? null : (File) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
	}

	/**
	 * Sélectionne et montre le fichier, ou efface la sélection pour null ; un fichier que l'arbre ne
	 * montre pas laisse la sélection telle quelle
	 */
	public void setSelectedFile(File file) {
		selecting = true;
		try {
			if (file == null) {
				clearSelection();
				return;
			}
			Vector chain = new Vector();
			// The chain runs from the top down, so for /home/a/b it holds /, /home, /home/a and
			// /home/a/b.
			for (File f = file.getAbsoluteFile(); f != null; f = f.getParentFile()) {
				chain.insertElementAt(f, 0);
			}
			DefaultMutableTreeNode node = root;
			for (int i = 0; i < chain.size() && node != null; i++) {
				// The hidden root's children were filled in the constructor.
				if (node != root) {
					load(node);
				}
				DefaultMutableTreeNode parent = node;
				node = null;
				// The loop does not stop at a match, so with equal children the last one wins; no
				// match leaves node null and ends the walk.
				for (int j = 0; j < parent.getChildCount(); j++) {
					if (chain.elementAt(i).equals(((DefaultMutableTreeNode) parent.getChildAt(j)).getUserObject())) {
						node = (DefaultMutableTreeNode) parent.getChildAt(j);
					}
				}
			}
			// A path the tree does not show, such as one inside a hidden folder while
			// hiddenVisible is false, leaves the selection untouched.
			if (node != null) {
				TreePath path = new TreePath(node.getPath());
				setSelectionPath(path);
				scrollPathToVisible(path);
			}
		} finally {
			// Reset in finally so the early return for null also ends the programmatic selection.
			selecting = false;
		}
	}
}
