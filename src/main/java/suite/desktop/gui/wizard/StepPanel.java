/*
 * Builds the step title list on the left, one card per step in a CardLayout, and the button row,
 * with the finish step added as an extra entry at index getStepCount. showStep is the only way
 * between steps. It tells the old step it is left, updates the icons and buttons, shows the card
 * and then tells the new step it is active, so a step can override the button states. Button
 * clicks come back to actionPerformed, which moves one step or calls the wizard's cancel or
 * dispose.
 */
package suite.desktop.gui.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import suite.desktop.gui.Fonts;

/**
 * Shows a wizard: the list of its step titles, the current step, and the Previous, Next (Finish on
 * the finish step) and Cancel buttons.
 */
public class StepPanel extends JPanel implements ActionListener {

	private Wizard wizard;
	private WizardLabels labels;
	private JLabel[] titles;
	private JPanel cards;
	private CardLayout cardLayout = new CardLayout();
	private JButton previousButton;
	private JButton nextButton;
	/**
	 * -1 means no step is shown yet, so the first showStep deactivates nothing.
	 */
	private int current = -1;

	public StepPanel(Wizard wizard, WizardLabels labels) {
		this.wizard = wizard;
		this.labels = labels;
		setLayout(new BorderLayout(10, 10));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel list = new JPanel();
		list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
		cards = new JPanel(cardLayout);
		// One more slot than the step count, for the finish step.
		titles = new JLabel[wizard.getStepCount() + 1];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = new JLabel(getStep(i).getTitle());
			titles[i].setFont(Fonts.LABEL);
			list.add(titles[i]);
			list.add(Box.createVerticalStrut(8));
			// Each card is named by its index as a string, the name showStep later asks CardLayout
			// for.
			cards.add(getStep(i).getPanel(), Integer.toString(i));
		}

		JPanel buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
		buttons.add(Box.createHorizontalGlue());
		buttons.add(previousButton = createButton(labels.getPreviousText(), labels.getPreviousIcon(), "previous"));
		buttons.add(Box.createHorizontalStrut(5));
		buttons.add(nextButton = createButton(labels.getNextText(), labels.getNextIcon(), "next"));
		buttons.add(Box.createHorizontalStrut(20));
		buttons.add(createButton(labels.getCancelText(), labels.getCancelIcon(), "cancel"));

		add(list, BorderLayout.WEST);
		add(cards, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		showStep(0);
	}

	private JButton createButton(String text, Icon icon, String command) {
		JButton button = new JButton(text, icon);
		button.setActionCommand(command);
		button.addActionListener(this);
		return button;
	}

	private WizardStep getStep(int index) {
		// Any index from the step count up maps to the finish step.
		return index < wizard.getStepCount() ? wizard.getStep(index) : wizard.getFinishStep();
	}

	public int getCurrentStep() {
		return current;
	}

	/**
	 * Shows the step of that index; the step count shows the finish step.
	 */
	public void showStep(int index) {
		// Showing the current step again returns early, so its setActive is not called twice.
		if (index == current) {
			return;
		}
		if (current >= 0) {
			getStep(current).setActive(false, this);
		}
		current = index;
		for (int i = 0; i < titles.length; i++) {
			// Example: at index 2, titles 0 and 1 get the check icon, title 2 the current-step
			// icon and the rest the future icon.
			titles[i].setIcon(i < index ? labels.getCheckIcon()
					: i == index ? labels.getCurrentStepIcon() : labels.getFutureStepIcon());
		}
		boolean finish = index == wizard.getStepCount();
		nextButton.setText(finish ? labels.getFinishText() : labels.getNextText());
		nextButton.setIcon(finish ? labels.getCheckLargeIcon() : labels.getNextIcon());
		// On the finish step the wizard decides whether Previous works; elsewhere Previous is
		// enabled past the first step.
		setPreviousEnabled(finish ? wizard.canGoBack() : index > 0);
		// Next is enabled on every step here, before the setActive call below, which may disable
		// it again.
		setNextEnabled(true);
		cardLayout.show(cards, Integer.toString(index));
		getStep(index).setActive(true, this);
	}

	public void setNextEnabled(boolean enabled) {
		nextButton.setEnabled(enabled);
	}

	public void setPreviousEnabled(boolean enabled) {
		previousButton.setEnabled(enabled);
	}

	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if ("previous".equals(command)) {
			showStep(current - 1);
		} else if ("cancel".equals(command)) {
			wizard.cancel();
		} else if (current == wizard.getStepCount()) {
			wizard.dispose();
		} else if (!wizard.isOptionsStepDone()) {
			showStep(current + 1);
		}
	}
}
