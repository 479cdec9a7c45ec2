package com.app.shop.photo;

/**
 * Names a photo service; keys with the same name are equal.
 */
public class ProviderKey {

	/** The photo service whose address is the "photoservice.url" setting. */
	public static final ProviderKey PHOTO_SERVICE = new ProviderKey("photoservice");

	private String name;

	public ProviderKey(String name) {
		this.name = name;
	}

	public boolean equals(Object o) {
		return o instanceof ProviderKey && ((ProviderKey) o).name.equals(name);
	}

	public int hashCode() {
		return name.hashCode();
	}
}
