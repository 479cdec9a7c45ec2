package suite.desktop.app.model;

/**
 * The user's account at the photo service.
 */
public class Account {

	private String login;
	private String token = "";

	public Account(String login) {
		this.login = login;
	}

	public String getLogin() {
		return login;
	}

	/** The photo service's token for the account, "" until it gives one. */
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
