package com.ti.eps.nav.host.model.queue;

/**
 * One set of files sent to a class, as kept in the queue history.
 */
public class ClassQueueHistoryElement
{
}
