/*
 * Makes sure every photo in a basket reaches the local cache, working on its own thread. run first
 * queues each non-local item on its provider's downloader, then recounts once a second until
 * everything is complete. Each photo is worth 100 units: local or unqueued items count as
 * complete, the item being downloaded adds the downloader's current progress, and queued items add
 * nothing. The UI thread reads getPercent and isDone while this thread writes them.
 */
package sendphotos.ui;

import java.util.Enumeration;

import app.order.basket.BasketGroup;
import app.order.basket.OrderLine;
import app.order.basket.ShoppingCart;
import app.service.provider.Provider;
import com.app.shop.photo.ProviderKey;
import com.app.shop.transfer.TransferManager;

public class DownloadProgress implements Runnable
{
	private Provider provider;
	private ShoppingCart photos;
	
	/**
	 * volatile because the counting thread writes these and DownloadPanel reads them from the UI
	 * thread.
	 */
	private volatile double progress = 0;
	private volatile boolean done = false;

	private long totalCount;
	private long doneCount;

	private Thread worker;
	
	public DownloadProgress(Provider provider, ShoppingCart photos)
	{
		this.provider = provider;
		this.photos = photos;
		
	}
	
	public double getPercent()
	{
		return progress;
	}

	public boolean isDone()
	{
		return done;
	}

	public void start()
	{
		// Guards against a second start, so each instance runs at most once.
		if (worker == null)
		{
			worker = new Thread(this);
			worker.start();
		}
	}
	
	private void countProgress()
	{
		long totalCount = 0;
		long doneCount = 0;
		OrderLine line;
		BasketGroup group;
		
		Enumeration groups, items;
		
		groups = photos.iterateGroups();
		while (groups.hasMoreElements())
		{
			group = (BasketGroup)groups.nextElement();
			items = group.iterateItems();
			
			ProviderKey providerKey = group.getKey().getProviderKey();

			while (items.hasMoreElements())
			{
				line = (OrderLine)items.nextElement();
				
				// A non-local item that is no longer queued counts as finished, for example once
				// the downloader has dealt with it.
				if (line.getItem().isLocal()
				|| ! TransferManager
					.getInstance()
					.getConnection(providerKey)
					.getDownloader()
					.isQueued(line.getItem())
				)
				{
					// already available or not queued
					totalCount += 100;
					doneCount += 100;
				}
				else
				{
					if (line.getItem() == TransferManager
							.getInstance()
							.getConnection(providerKey)
							.getDownloader()
							.getCurrentItem())
					{
						totalCount += 100;
						// Example: three photos, one local, one current at 40 and one queued give
						// total 300 and done 140, so progress is about 46.7.
						doneCount +=
							TransferManager
								.getInstance()
								.getConnection(providerKey)
								.getDownloader()
								.getCurrentProgress();
					}
					else
					{
						// queued
						totalCount += 100;
					}
				}
			}
		}
		
		this.totalCount = totalCount;
		this.doneCount = doneCount;
		
		// An empty cart gives 0 == 0 and is done on the first pass; Math.max below then keeps
		// progress at 0 instead of dividing by zero.
		if (totalCount == doneCount)
			done = true;
		
		progress = (100.0 * doneCount) / Math.max(1.0, totalCount);
	}

	private void queueTransfers()
	{
		OrderLine line;
		BasketGroup group;
		
		Enumeration groups, items;
		
		groups = photos.iterateGroups();
		while (groups.hasMoreElements())
		{
			group = (BasketGroup)groups.nextElement();
			items = group.iterateItems();

			while (items.hasMoreElements())
			{
				line = (OrderLine)items.nextElement();
					
				// The counts added to the fields in this loop are replaced by the first
				// countProgress pass, which run calls right after.
				if (line.getItem().isLocal())
				{
					// we already have it
					totalCount += 100;
					doneCount += 100;
				}
				else
				{
					// queue for download
					totalCount += 100;
					TransferManager
						.getInstance()
						.getConnection(line.getItem().getGroupKey().getProviderKey())
						.getDownloader()
						.cancel(line.getItem());
					TransferManager
						.getInstance()
						.getConnection(line.getItem().getGroupKey().getProviderKey())
						.getDownloader()
						.enqueue(line.getItem());
				}
			}
		}
	}

	public void run()
	{
		queueTransfers();
		
		// Counts before checking done and pauses one second between passes; an interrupt only
		// shortens a pause.
		do
		{
			countProgress();
			
			try { Thread.sleep(1000); }
			catch (InterruptedException iex) {}
		}
		while (! done);
	}
}
