package com.ti.eps.nav.host.session;

import com.ti.eps.nav.host.model.database.NavDatastoreException;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The running class session and the users logged in to it: a session of one class for a time in
 * minutes, which ends when the time is over; its clock stands still while it is paused. A student
 * of the class joins when logged in at a connected handheld.
 */
public class ClassSession
{
	private static final Logger LOGGER = Logger.getLogger(ClassSession.class.getName());
	private static volatile ClassSession current;
	private final List<UserSession> userSessions = new CopyOnWriteArrayList<UserSession>();
	private final ClassPeriod classPeriod;
	private final int timeMinutes;
	// Time left in milliseconds when the clock last started or stopped
	private long timeLeft;
	private long resumedAt;
	// Ends the session; null while paused or stopped
	private Timer timer;

	private ClassSession(ClassPeriod classPeriod, int timeMinutes)
	{
		this.classPeriod = classPeriod;
		this.timeMinutes = timeMinutes;
		this.timeLeft = timeMinutes * 60000L;
	}

	/**
	 * Stops the running session and starts one of the class; the students logged in at connected
	 * handhelds join it.
	 */
	public static synchronized ClassSession start(ClassPeriod classPeriod, int timeMinutes)
	{
		if (current != null)
			current.stop();
		current = new ClassSession(classPeriod, timeMinutes);
		current.join();
		current.resume();
		return current;
	}

	/**
	 * @return the running session, or null when none runs.
	 */
	public static ClassSession getCurrent()
	{
		return current;
	}

	public ClassPeriod getClassPeriod()
	{
		return classPeriod;
	}

	public int getTimeMinutes()
	{
		return timeMinutes;
	}

	/**
	 * @return the time left in milliseconds
	 */
	public synchronized long getTimeLeft()
	{
		return timer == null ? timeLeft : timeLeft - (System.currentTimeMillis() - resumedAt);
	}

	public synchronized boolean isPaused()
	{
		return timer == null;
	}

	public synchronized void pause()
	{
		if (timer != null) {
			timer.cancel();
			timer = null;
			timeLeft -= System.currentTimeMillis() - resumedAt;
		}
	}

	/**
	 * Starts the clock of the running session again.
	 */
	public synchronized void resume()
	{
		if (current == this && timer == null) {
			resumedAt = System.currentTimeMillis();
			timer = new Timer("Class session", true);
			timer.schedule(new TimerTask() {
				@Override
				public void run()
				{
					stop();
				}
			}, Math.max(0, timeLeft));
		}
	}

	public synchronized void stop()
	{
		pause();
		if (current == this)
			current = null;
	}

	public List<UserSession> getUserSessions()
	{
		return userSessions;
	}

	/**
	 * @return the user session with the given handle, or null.
	 */
	public UserSession findUserSessionByHandle(int handle)
	{
		for (UserSession s : userSessions) {
			if (s.getHandle() == handle)
				return s;
		}
		return null;
	}

	/**
	 * Lets the students who have logged in since join first.
	 * @return the session of the user, or null when the user is not logged in
	 */
	public UserSession findUserSessionByName(String userName)
	{
		join();
		for (UserSession s : userSessions) {
			if (s.getUserName().equals(userName))
				return s;
		}
		return null;
	}

	/**
	 * Adds a user session for each student of the class logged in at a connected handheld who has
	 * none yet.
	 */
	private synchronized void join()
	{
		ICommProxy commProxy = NavCompLocator.getInstance().getCommProxy();
		List<Student> students = students();
		for (INodeID node : commProxy.getConnectedNodes()) {
			String user = commProxy.getLoggedInUser(node);
			for (Student s : students) {
				if (s.getUserName().equals(user) && userSessions.stream().noneMatch(u -> u.getUserName().equals(user)))
					userSessions.add(new UserSession(userSessions.size() + 1, user, node));
			}
		}
	}

	/**
	 * @return the students of the class in the model (by its id), or those of the class object when
	 *         the model has no such active class or can't be read
	 */
	private List<Student> students()
	{
		try {
			for (ClassPeriod c : NavCompLocator.getInstance().getHostModelManager().getClassPeriods(false)) {
				if (c.getID().equals(classPeriod.getID()))
					return c.getRoster().getStudents();
			}
		} catch (NavDatastoreException e) {
			LOGGER.log(Level.WARNING, "Cannot read the roster of " + classPeriod.getName(), e);
		}
		return classPeriod.getRoster().getStudents();
	}
}
