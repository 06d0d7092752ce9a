package com.ti.eps.nav.host.model.queue;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the status of the participants of the queued file transfers.
 */
public class ParticipantStatusManager
{
	private final List<ClassQueueHistoryElement> queueHistory = new ArrayList<ClassQueueHistoryElement>();

	/**
	 * @return the queues sent and collected, oldest first, each saying per student what was done
	 *         and what is missing
	 */
	public List<ClassQueueHistoryElement> getQueueHistory()
	{
		return queueHistory;
	}
}
