/*
 * Tracks the upload of a basket's photos to the provider on a worker thread. prepareUploads first
 * waits until each group's account has a token and each photo has a remote id, refreshing the
 * connection once a second. It then queues every photo whose version differs from its uploaded
 * version, and run calls countUploads once a second until all the weight is done. Photos are
 * weighted by getWeight, and startProgress records the share already uploaded, so
 * getNormalizedProgress covers only this run's work.
 */
package sendphotos.ui;

import java.util.Enumeration;

import app.order.basket.BasketGroup;
import app.order.basket.OrderLine;
import app.order.basket.ShoppingCart;
import app.service.provider.Provider;
import com.app.shop.photo.Photo;
import com.app.shop.photo.ProviderKey;
import com.app.shop.transfer.TransferManager;

public class UploadProgress implements Runnable
{
	private Provider provider;
	private ShoppingCart photos;
	
	private double progress = 0;
	private double startProgress;
	private boolean done = false;

	private Photo currentPhoto = null;
	private double photoProgress = 0;

	private long totalCount;
	private long doneCount;

	private Thread worker;
	
	public UploadProgress(Provider provider, ShoppingCart photos)
	{
		this.provider = provider;
		this.photos = photos;
		
	}
	
	public double getPhotoProgress()
	{
		return photoProgress;
	}
	
	public double getNormalizedProgress()
	{
		// Example: startProgress 40 and progress 70 give 100 × 30 / 60 = 50; Math.max keeps the
		// divisor at least 1 when everything was uploaded at the start.
		return (100d * (progress - startProgress)) / Math.max(1, 100d - startProgress);
	}
	
	public double getPercent()
	{
		return progress;
	}

	public boolean isDone()
	{
		return done;
	}
	
	public Photo getCurrentPhoto()
	{
		return currentPhoto;
	}

	public void start()
	{
		// Guards against a second start, so each instance uploads at most once.
		if (worker == null)
		{
			worker = new Thread(this);
			worker.start();
		}
	}
	
	private void countUploads()
	{
		long totalCount = 0;
		long doneCount = 0;
		OrderLine line;
		BasketGroup group;
		ProviderKey providerKey = null;
		
		Enumeration groups, items;
		
		groups = photos.iterateGroups();
		while (groups.hasMoreElements())
		{
			group = (BasketGroup)groups.nextElement();
			items = group.iterateItems();
			
			providerKey = group.getKey().getProviderKey();

			while (items.hasMoreElements())
			{
				line = (OrderLine)items.nextElement();
				
				// A photo whose version matches its uploaded version, or that the uploader no
				// longer has queued, counts as fully done.
				if (line.getItem().getVersion()
					== line.getItem().getUploadedVersion()
					|| ! TransferManager
						.getInstance()
						.getConnection(providerKey)
						.getUploader()
						.isQueued(line.getItem())
				)
				{
					// already uploaded or not queued
					totalCount += line.getItem().getWeight();
					doneCount += line.getItem().getWeight();
				}
				else
				{
					if (line.getItem() == TransferManager
							.getInstance()
							.getConnection(providerKey)
							.getUploader()
							.getCurrentItem())
					{
						totalCount += line.getItem().getWeight();
						// Adds the weight times the uploader's percent over 100, truncated into
						// the long doneCount; a weight of 200 at 35 percent adds 70.
						doneCount +=
							line.getItem().getWeight()
							* TransferManager
								.getInstance()
								.getConnection(providerKey)
								.getUploader()
								.getCurrentProgress() / 100.0;
					}
					else
					{
						// queued
						totalCount += line.getItem().getWeight();
					}
				}
			}
		}
		
		this.totalCount = totalCount;
		this.doneCount = doneCount;
		
		// Done only when every weight is fully counted; an empty cart is done on the first pass.
		if (totalCount == doneCount)
			done = true;
		
		progress = (100.0 * doneCount) / Math.max(1.0, totalCount);
		
		// The current photo and its progress come from the uploader for the last group iterated,
		// and stay unchanged when the cart has no groups.
		if (providerKey != null)
		{
			currentPhoto = TransferManager
				.getInstance()
				.getConnection(providerKey)
				.getUploader()
				.getCurrentItem();

			photoProgress =
				TransferManager
					.getInstance()
					.getConnection(providerKey)
					.getUploader()
					.getCurrentProgress();
		}
	}

	public void prepareUploads()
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

			// Loops with no time limit, refreshing the connection each second until the account
			// token is non-empty.
			while (group.getKey().getAccount().getToken().length() == 0)
			{
				TransferManager
					.getInstance()
					.getConnection(group.getKey().getProviderKey())
					.refresh();

				try { Thread.sleep(1000); }
				catch (InterruptedException iex) {}
			}

			while (items.hasMoreElements())
			{
				line = (OrderLine)items.nextElement();
				
				// Same wait for each photo's remote id before it can be queued.
				while (line.getItem().getRemoteId().length() == 0)
				{
					TransferManager
						.getInstance()
						.getConnection(group.getKey().getProviderKey())
						.refresh();

					try { Thread.sleep(1000); }
					catch (InterruptedException iex) {}
				}
					
				if (line.getItem().getVersion() == line.getItem().getUploadedVersion())
				{
					// we already have it
					totalCount += line.getItem().getWeight();
					doneCount += line.getItem().getWeight();
				}
				else
				{
					// queue for upload
					totalCount += line.getItem().getWeight();
					
					// Each pending photo is cancelled and then enqueued on the uploader for its
					// own group key's provider.
					TransferManager
						.getInstance()
						.getConnection(line.getItem().getGroupKey().getProviderKey())
						.getUploader()
						.cancel(line.getItem());
					TransferManager
						.getInstance()
						.getConnection(line.getItem().getGroupKey().getProviderKey())
						.getUploader()
						.enqueue(line.getItem());
				}
			}
		}
		
		// Sets the starting share of weight already uploaded; startProgress keeps it as the
		// baseline for getNormalizedProgress.
		progress = (100.0 * doneCount) / Math.max(1.0, totalCount);
		startProgress = progress;
	}

	public void run()
	{
		prepareUploads();
		
		// Counts before checking done and pauses one second between passes; an interrupt only
		// shortens a pause.
		do
		{
			countUploads();
			
			try { Thread.sleep(1000); }
			catch (InterruptedException iex) {}
		}
		while (! done);
	}
}
