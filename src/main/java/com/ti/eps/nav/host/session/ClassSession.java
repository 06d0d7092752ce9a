package com.ti.eps.nav.host.session;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The running class session and the users logged in to it.
 */
public class ClassSession
{
	private static volatile ClassSession current;
	private final List<UserSession> userSessions = new CopyOnWriteArrayList<UserSession>();

	/**
	 * @return the running session, or null when none runs.
	 */
	public static ClassSession getCurrent()
	{
		return current;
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
}
