package suite.desktop.gui.wizard;

/**
 * The steps a StepPanel shows, and what it asks of them.
 */
public interface Wizard {

	public int getStepCount();

	public WizardStep getStep(int stepIndex);

	/** Shown after the last step, at index getStepCount(). */
	public WizardStep getFinishStep();

	/** Asked before Next moves on; true keeps the current step. */
	public boolean isOptionsStepDone();

	/** Whether Previous may leave the finish step. */
	public boolean canGoBack();

	public void cancel();

	public void dispose();
}
