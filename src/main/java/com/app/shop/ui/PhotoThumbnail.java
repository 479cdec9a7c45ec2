/*
 * Draws a photo's thumbnail centred in a fixed size, using the original file while it exists and
 * otherwise the cached download. Each paint asks the ThumbnailCache for a request. If its image
 * isn't ready, the component observes the request, and on a change it stops observing and
 * repaints, which asks again.
 */
package com.app.shop.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;

import javax.swing.JComponent;

import com.app.shop.photo.Photo;

import image.thumb.cache.ThumbnailCache;
import image.thumb.task.ImageObserver;
import image.thumb.task.ImageRequest;

/**
 * A photo's thumbnail, from its file or else its cached copy, centred in a fixed size.
 */
public class PhotoThumbnail extends JComponent implements ImageObserver {

	private Photo photo;
	private Dimension size;

	public PhotoThumbnail(Photo photo, int width, int height) {
		this.photo = photo;
		this.size = new Dimension(width, height);
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
	}

	public Photo getPhoto() {
		return photo;
	}

	public void setPhoto(Photo photo) {
		this.photo = photo;
		repaint();
	}

	public void paintComponent(Graphics g) {
		File file = photo.getOriginalFile() != null ? photo.getOriginalFile() : photo.getCachedFile();
		ImageRequest request = ThumbnailCache.getInstance().getThumbnail(file, size.width, size.height);
		Image image = request.getImage();
		if (image != null) {
			g.drawImage(image, (getWidth() - image.getWidth(null)) / 2, (getHeight() - image.getHeight(null)) / 2, null);
		} else if (request.getState() != 3) {
			request.addObserver(this);
		}
	}

	public void onTaskChanged(ImageRequest request) {
		request.removeObserver(this);
		repaint();
	}
}
