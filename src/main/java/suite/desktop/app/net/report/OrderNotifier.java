/*
 * Builds the order form once, in the constructor, and posts it on each send. A failed post is
 * printed rather than thrown, so the caller carries on.
 */
package suite.desktop.app.net.report;

import java.io.IOException;

import suite.desktop.app.config.Settings;
import suite.desktop.app.net.Http;

/**
 * Reports a placed order to the address of the "report.url" setting.
 */
public class OrderNotifier {

	private String form;

	public OrderNotifier(String serviceId, String serviceName, String comment, int count, int size, String login) {
		// count and size are numbers and go in as they are; each text field is URL-encoded by
		// Http.field.
		form = Http.field("service", serviceId) + "&" + Http.field("name", serviceName) + "&"
				+ Http.field("comment", comment) + "&count=" + count + "&size=" + size + "&" + Http.field("login", login);
	}

	public void send() {
		try {
			Http.post(Settings.getInstance().getProperty("report.url", "http://reports.printshop.example/order"), form);
		} catch (IOException e) {
			System.err.println("Order report: " + e);
		}
	}
}
