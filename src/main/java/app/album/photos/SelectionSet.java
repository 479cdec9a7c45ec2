package app.album.photos;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Ensemble de fichiers
 */
public class SelectionSet {
	
	// Collections
	private Hashtable folders;
	private Hashtable files;
	
	// Propriétés
	private long totalSize;
	
	public SelectionSet() {
		// Initialisation
		this.folders = new Hashtable();
		this.files = new Hashtable();
	}
	
	/**
	 * Ajoute un fichier à la photothèque présentement sélectionnée
	 * @param f fichier à sélectionner
	 * @param sort mode de tri de la file d'attente
	 */
	public void addFile(File f, int sort) {
		// Canonise le nom de fichier
		try {
			// Paths are canonicalised so the same file reached through different paths or links
			// counts once; if that fails the path is used as given.
			f = f.getCanonicalFile();
		}catch(IOException ioe){}
		
		// On ne doit pas ajouter un fichier déjà sélectionné
		if(!files.containsKey(f.getAbsolutePath())){
			// Récupère la queue
			FileQueue queue = (FileQueue)this.folders.get(f.getParentFile().getAbsolutePath());
			if(queue == null){
				queue = new FileQueue();
				this.folders.put(f.getParentFile().getAbsolutePath(), queue);
			}
			queue.add(f, sort);
			this.files.put(f.getAbsolutePath(), f);
			this.totalSize += f.length();
		}
	}
	
	/**
	 * Retire un fichier de la sélection
	 * @param f fichier à retirer de la liste
	 */
	public void removeFile(File f) {
		// Canonise le nom de fichier
		try {
			f = f.getCanonicalFile();
		}catch(IOException ioe){}
		
		// Retire et corrige la taille totale
		if(files.containsKey(f.getAbsolutePath())){
			// Récupère la queue
			FileQueue queue = (FileQueue)this.folders.get(f.getParentFile().getAbsolutePath());
			if(queue != null){
				queue.remove(f);
			}
			this.files.remove(f.getAbsolutePath());
			// The length is read again at removal; if the file changed size meanwhile, clamping at
			// zero keeps the total from going negative.
			this.totalSize = Math.max(0, this.totalSize - f.length());
		}
	}
	
	/**
	 * Efface la liste de fichiers
	 */
	public void clear() {
		this.files.clear();
		this.folders.clear();
		this.totalSize = 0;
	}
	
	/**
	 * Renvoie une énumération de fichiers
	 * @return énumération des fichiers contenus dans les file queues
	 */
	public Enumeration listFiles() {
		Vector list = new Vector();
		// Order follows Hashtable iteration over folders, so folders come back in no fixed order.
		for(Enumeration e = this.folders.elements();e.hasMoreElements();){
			FileQueue queue = (FileQueue)e.nextElement();
			queue.copyFiles(list);
		}
		return list.elements();
	}
	
	/**
	 * Teste la présence du fichier
	 * @param f fichier à tester
	 * @return vrai si le fichier existe dans l'ensemble de sélection
	 */
	public boolean contains(File f) {
		// Canonise le fichier
		try {
			f = f.getCanonicalFile();
		}catch(IOException ioe){}
		
		// Renvoie l'ensemble
		return this.files.containsKey(f.getAbsolutePath());
	}
	
	/**
	 * Renvoie le nombre de fichiers sélectionnés
	 * @return nombre de fichiers
	 */
	public int size() {
		return this.files.size();
	}
	
	/**
	 * Accède à la taille cumulée des fichiers
	 * @return taille des fichiers en octets
	 */
	public long getTotalSize() {
		return this.totalSize;
	}
}
