package suite.desktop.app.model;

/**
 * The program's session: the account it works with.
 */
public class Session {

	private Account account;

	public Session(Account account) {
		this.account = account;
	}

	public Account getAccount() {
		return account;
	}
}
