package suite.desktop.gui.wizard;

import javax.swing.Icon;

/**
 * Texts and icons of a StepPanel's buttons and step list.
 */
public interface WizardLabels {

	public Icon getCancelIcon();

	public String getCancelText();

	public Icon getCurrentStepIcon();

	public Icon getCheckIcon();

	public Icon getCheckLargeIcon();

	public String getFinishText();

	public Icon getFutureStepIcon();

	public Icon getNextIcon();

	public String getNextText();

	public Icon getPreviousIcon();

	public String getPreviousText();
}
