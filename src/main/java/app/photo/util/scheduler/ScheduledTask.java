package app.photo.util.scheduler;

/**
 * Work run by a Scheduler: load, then onUpdate when the load succeeded.
 */
public interface ScheduledTask {

	public boolean load();

	public void onUpdate();
}
