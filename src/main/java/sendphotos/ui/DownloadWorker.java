/*
 * Copies a basket's photos into a new folder on disk. The constructor picks the destination
 * straight away: tryDestination makes a fresh order subfolder, numbered if the name is taken, in
 * the Desktop, Bureau or working directory, with the home directory as the last resort.
 * setDestination repeats this for a parent the user chose. run, meant for a background thread,
 * copies each photo's original or cached file as 1.jpg, 2.jpg and so on, updating progress and
 * then status, which DownloadPanel polls.
 */
package sendphotos.ui;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

import app.order.basket.BasketGroup;
import app.order.basket.OrderLine;
import app.order.basket.ShoppingCart;
import app.service.provider.Provider;
import app.util.FileSaver;
import suite.desktop.util.i18n.Messages;

public class DownloadWorker extends Thread
{
	/**
	 * Status moves from IDLE to RUNNING, then to STOPPED or FAILED when run ends.
	 */
	static final int STATUS_IDLE = 1;
	static final int STATUS_RUNNING = 2;
	static final int STATUS_STOPPED = 3;
	static final int STATUS_FAILED = 4;
	
	private Provider provider;
	private ShoppingCart photos;
	/**
	 * volatile because run writes these and the UI thread polls them.
	 */
	private volatile int progress = 0;
	private File folder;
	private volatile int status;
	
	public DownloadWorker(Provider provider, ShoppingCart photos)
	{
		this.provider = provider;
		this.photos = photos;
		createFolder();
		status = STATUS_IDLE;
	}
	
	public int getStatus()
	{
		return status;
	}
	
	private void createFolder()
	{
		File home = new File(System.getProperty("user.home"));
		
		// try a desktop folder, then the local folder
		if (
			! tryDestination(new File(home, "Desktop"))
			&& ! tryDestination(new File(home, "Bureau"))
			&& ! tryDestination(new File("."))
		)
		{
			// stick with base folder
			folder = new File(home, Messages.getInstance().getString("transfer_applet.my_order")
				.replace("%SERVICE%", provider.getName()));
			folder.mkdirs();
		}
	}

	public boolean setDestination(File destination)
	{
		// On failure createFolder chooses a default folder again, and the false result lets the
		// caller show an error.
		if (! tryDestination(destination))
		{
			// probably impossible: resort to default
			createFolder();
			return false;
		}
		return true;
	}
	
	private boolean tryDestination(File destination)
	{
		File proposition;
		int count;
		
		System.out.println("setDest: "+destination.getAbsolutePath());
		
		// Only the subfolder is created, so the chosen parent must already exist.
		if (! destination.exists())
		{
			System.out.println("parent does not exist: "+destination.getAbsolutePath());
			return false;
		}
		
		count = 1;
		
		proposition = new File(destination,
			Messages.getInstance().getString("transfer_applet.my_order")
			.replace("%SERVICE%", provider.getName())
		);
		
		// Example: if the base name and the name with " (2)" both exist, count is raised to 3 and
		// the "(3)" name is used; "(1)" is never tried.
		while (proposition.exists())
		{
			proposition = new File(destination,
				Messages.getInstance().getString("transfer_applet.my_order")
				.replace("%SERVICE%", provider.getName())
				+ " (" +(++count)+")"
			);
		}
		if (proposition.mkdirs())
		{
			try
			{
				// Uses the canonical path when it can be resolved, and otherwise keeps the path as
				// built.
				proposition = proposition.getCanonicalFile();
			}
			catch (IOException ioex)
			{
			}

			// The folder being replaced is deleted; File.delete removes it only if it is empty.
			if (folder != null)
				folder.delete();
			folder = proposition;
			return true;
		}
		System.out.println("impossible to create: "+proposition.getAbsolutePath());
		return false;
	}
	
	public int getProgress()
	{
		return progress;
	}
	
	public File getFolder()
	{
		return folder;
	}

	public void run()
	{
		int endStatus = STATUS_STOPPED;
		try
		{
			status = STATUS_RUNNING;
			
			// Recreates the folder if it was removed after it was chosen.
			folder.mkdirs();
			
			File chunkSrc;
			File chunkDst;
			int photoCount = 0;
			int totalPhotos = photos.itemCount();
			
			// One 32 KB buffer is reused for every copy.
			byte[] chunker = new byte[32768];
			
			Enumeration groups, items;
			BasketGroup group;
			OrderLine line;
			
			groups = photos.iterateGroups();
			while (groups.hasMoreElements())
			{
				group = (BasketGroup)groups.nextElement();
				items = group.iterateItems();
				
				while (items.hasMoreElements())
				{
					line = (OrderLine)items.nextElement();

					// The original file is preferred and the cached copy used otherwise; items
					// with neither are skipped without raising photoCount, so the file numbers
					// stay consecutive.
					if ((chunkSrc = line.getItem().getOriginalFile())
						== null)
					{
						chunkSrc = line.getItem().getCachedFile();
					}
						
					if (chunkSrc != null)
					{
						chunkDst = new File(folder,
							(photoCount+1) + ".jpg"
						);
						FileSaver.copy(chunkSrc, chunkDst, chunker);
						photoCount ++;
					}
					
					// Example: with 4 photos, progress is 50 after the second copy; Math.max
					// avoids dividing by zero for an empty cart.
					progress = (int)((100.0 * photoCount) / Math.max(1, totalPhotos));
				}
			}
		}
		catch (Throwable t)
		{
			// Any Throwable ends the run as FAILED, and files already copied stay in the folder.
			t.printStackTrace();
			endStatus = STATUS_FAILED;
		}

		// cooldown
		try { Thread.sleep(2000); }
		catch (InterruptedException iex) {}
		
		// status is written last, after the pause, so by the time the panel sees STOPPED the
		// progress value is already final.
		status = endStatus;
	}
}
