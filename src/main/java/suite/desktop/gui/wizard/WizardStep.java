package suite.desktop.gui.wizard;

import javax.swing.JPanel;

/**
 * One step of a wizard.
 */
public interface WizardStep {

	public String getTitle();

	public JPanel getPanel();

	/**
	 * Told when the step is shown (true) and left (false), after the StepPanel has set its buttons
	 * for it; the step may set them again.
	 */
	public void setActive(boolean active, StepPanel stepPanel);
}
