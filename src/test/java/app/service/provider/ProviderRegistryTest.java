/*
 * Drives ProviderRegistry through a locale change and records, through one listener, the providers
 * it reports and whether loading completed or failed. The US English feed should give two
 * providers with their fields and a logo that may arrive later. An unknown country should fail and
 * give none.
 */
package app.service.provider;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import testutil.StandIn;
import testutil.TestFiles;

class ProviderRegistryTest {

	private final Hashtable<String, Provider> services = new Hashtable<String, Provider>();
	/**
	 * Volatile so that a flag set on another thread is seen by the polling in waitFor.
	 */
	private volatile boolean complete, failed;

	private final ProviderLoadListener listener = new ProviderLoadListener() {
		public void onServiceAdded(Provider provider) { services.put(provider.getId(), provider); }
		public void onLoadFailed() { failed = true; }
		public void onLoadComplete() { complete = true; }
	};

	@Test
	void loadsTheServicesOfTheCountryAndLanguage() throws Exception {
		StandIn.start();
		ProviderRegistry.getInstance().addListener(listener);
		ProviderRegistry.getInstance().setLocale(new Locale("en", "US"));
		// Polls for the complete flag instead of reading it once, since the listener may be told
		// after setLocale returns.
		assertTrue(TestFiles.waitFor(() -> complete), "load complete");
		assertEquals(2, services.size(), services.keySet().toString());
		assertFalse(failed);

		Provider print = services.get("quickprint");
		assertEquals("Quick Print", print.getName());
		assertEquals("en", print.getLanguage());
		assertEquals(1 | 2, print.getFlags());
		assertEquals(1, print.getPostOrderType());
		assertEquals(StandIn.start().getAddress() + "/orders", print.getPostOrder());
		assertTrue(print.getConditionsPage().endsWith("/conditions"));

		Provider posters = services.get("posterhouse");
		assertEquals(4 | 8, posters.getFlags());
		assertEquals(2, posters.getPostOrderType());
		assertEquals("", posters.getPricelistPage());

		final CountDownLatch logo = new CountDownLatch(1);
		// The listener is added before the null check, so a logo that arrives between the two
		// still releases the latch.
		posters.addListener(new ProviderLogoListener() {
			public void onLogoLoaded(Provider provider) { logo.countDown(); }
		});
		if (posters.getLogo() == null) {
			assertTrue(logo.await(10, TimeUnit.SECONDS));
		}
		assertEquals(64, posters.getLogo().getIconWidth());
	}

	@Test
	void anUnreadableFeedBringsNoService() throws Exception {
		StandIn.start();
		ProviderRegistry.getInstance().addListener(listener);
		// With the ZZ country the load reports failure, and no provider and no completion are
		// reported.
		ProviderRegistry.getInstance().setLocale(new Locale("en", "ZZ"));
		assertTrue(TestFiles.waitFor(() -> failed), "load failed");
		assertTrue(services.isEmpty());
		assertFalse(complete);
	}
}
