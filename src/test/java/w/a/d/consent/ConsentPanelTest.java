/*
 * Checks both modes of ConsentPanel by clicking its buttons and recording each ConsentListener
 * callback, in order, in the events list. In mode 1, accept and decline report acceptance and
 * switch whether Continue is enabled, and Continue reports proceed. In mode 2, accept and decline
 * report proceed and cancel directly.
 */
package w.a.d.consent;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import testutil.TestFiles;

class ConsentPanelTest {

	private final List<String> events = new ArrayList<String>();

	private final ConsentListener listener = new ConsentListener() {
		public void proceed() { events.add("proceed"); }
		public void cancel() { events.add("cancel"); }
		public void accepted() { events.add("accepted"); }
		public void declined() { events.add("declined"); }
	};

	private final ConsentTexts texts = new ConsentTexts() {
		public String getNote() { return "Note"; }
		public String getBody() { return "Terms"; }
		public String getAcceptLabel() { return "I accept"; }
		public String getDeclineLabel() { return "I decline"; }
		public String getContinueLabel() { return "Continue"; }
		public String getCancelLabel() { return "Cancel"; }
		public Object getMessage() { return "Really?"; }
		public String getTitle() { return "Title"; }
	};

	@Test
	void modeOneGatesContinueOnAcceptance() {
		ConsentPanel panel = new ConsentPanel(texts, listener, 1);
		JButton next = (JButton) TestFiles.button(panel, "Continue");
		// The Cancel button is looked up only to prove it exists, since TestFiles.button throws an
		// AssertionError when no button has that text or action command.
		TestFiles.button(panel, "Cancel");
		assertFalse(next.isEnabled());

		TestFiles.button(panel, "I accept").doClick();
		assertTrue(next.isEnabled());
		next.doClick();
		TestFiles.button(panel, "I decline").doClick();
		assertFalse(next.isEnabled());
		// Comparing the whole list also shows that no other callback, such as cancel, fired during
		// these clicks.
		assertEquals(List.of("accepted", "proceed", "declined"), events);
	}

	@Test
	void modeTwoActsAtOnce() {
		ConsentPanel panel = new ConsentPanel(texts, listener, 2);
		TestFiles.button(panel, "I accept").doClick();
		TestFiles.button(panel, "I decline").doClick();
		// The exact list also shows that mode 2 never reports accepted or declined.
		assertEquals(List.of("proceed", "cancel"), events);
	}
}
