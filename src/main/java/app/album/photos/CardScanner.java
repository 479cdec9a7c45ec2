package app.album.photos;

import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

import suite.desktop.app.config.Settings;

/**
 * Cherche en tâche de fond les dossiers d'appareil photo (DCIM) des lecteurs montés : les racines du
 * système et les dossiers sous les points de montage du réglage "card.mounts" (et un niveau plus bas,
 * comme /media/utilisateur/carte)
 */
public class CardScanner implements Runnable {

	private FolderListener listener;
	private Vector results = new Vector();

	public CardScanner(FolderListener listener) {
		this.listener = listener;
	}

	/**
	 * Lance le parcours ; le récepteur est appelé sur le thread de l'interface
	 */
	public void start() {
		Thread thread = new Thread(this, "CardScanner");
		thread.setDaemon(true);
		thread.start();
	}

	public void run() {
		Vector drives = new Vector(Arrays.asList(File.listRoots()));
		String[] mounts = Settings.getInstance().getProperty("card.mounts",
				"/media" + File.pathSeparator + "/mnt" + File.pathSeparator + "/Volumes").split(File.pathSeparator);
		for(int i = 0; i < mounts.length; i++){
			File[] found = new File(mounts[i]).listFiles();
			for(int j = 0; found != null && j < found.length; j++){
				drives.addElement(found[j]);
				File[] below = found[j].listFiles();
				for(int k = 0; below != null && k < below.length; k++){
					drives.addElement(below[k]);
				}
			}
		}
		for(Enumeration e = drives.elements(); e.hasMoreElements();){
			File drive = (File)e.nextElement();
			File[] folders = new File(drive, "DCIM").listFiles();
			if(folders == null){
				continue;
			}
			Arrays.sort(folders);
			String name = drive.getName().length() > 0 ? drive.getName() : drive.getPath();
			for(int i = 0; i < folders.length; i++){
				if(folders[i].isDirectory()){
					results.addElement(new FileEntry(folders[i], name + " - " + folders[i].getName(),
							FileSystemView.getFileSystemView().getSystemIcon(drive)));
				}
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				listener.onFolderLoaded(CardScanner.this);
			}
		});
	}

	/**
	 * Renvoie les dossiers trouvés
	 * @return énumération de FileEntry
	 */
	public Enumeration getResults() {
		return results.elements();
	}
}
