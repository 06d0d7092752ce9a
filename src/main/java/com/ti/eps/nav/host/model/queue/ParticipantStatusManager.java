package com.ti.eps.nav.host.model.queue;

/**
 * Tracks the status of the participants of the queued file transfers.
 */
public class ParticipantStatusManager
{
}
