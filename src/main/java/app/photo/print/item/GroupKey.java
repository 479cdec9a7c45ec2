package app.photo.print.item;

import com.app.shop.photo.ProviderKey;

import suite.desktop.app.model.Account;

/**
 * What the items of one basket group share: the photo service that holds them, the account there,
 * and the value that tells the group apart.
 */
public class GroupKey {

	private ProviderKey providerKey;
	private Account account;
	private String value;

	public GroupKey(ProviderKey providerKey, Account account, String value) {
		this.providerKey = providerKey;
		this.account = account;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public ProviderKey getProviderKey() {
		return providerKey;
	}

	public Account getAccount() {
		return account;
	}
}
