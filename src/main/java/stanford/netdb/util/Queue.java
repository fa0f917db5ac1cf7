package stanford.netdb.util;

import java.util.LinkedList;

import stanford.netdb.logging.NetDB_Logger;

/**
 * First-in, first-out gate on how many tasks run at once. Every enqueue() that returns must be
 * paired with one dequeue(), or running stays raised and later callers wait forever.
 */
public class Queue {

	/***************************************************************************
	 * Private class members. 
	 ***************************************************************************/
	private static Long ticket = new Long(0L);
	/**
	 * Read once at class load; later changes go through max_concurrent(int).
	 */
	private static int max_concurrent = Property.fetch_as_int(Property.DATABASE_MAX_CONCURRENT_TASKS, Property.DEFAULT_DATABASE_MAX_CONCURRENT_TASKS);
	/**
	 * Fixed at class load, so max_concurrent(int) does not move it. With a maximum of 4, more than
	 * 8 waiting tickets log at severe. With the default 0, every enqueue logs at severe.
	 */
	private static int log_concurrent = (Queue.max_concurrent * 2);
	private static int running = 0;
	
	/***************************************************************************
	 * Queue of pending jobs.
	 ***************************************************************************/
	private static LinkedList<Long> waiting_tickets = new LinkedList<Long>();
	
	/***************************************************************************
	 * Queues the calling thread by looping on a wait.
	 ***************************************************************************/
	public static void enqueue() throws Exception {
		Long my_ticket = new Long(0L);

		// Issue a ticket to queue.
		synchronized(Queue.class) {
			// Capture current ticket.
			my_ticket = Queue.ticket;
			
			// Increment ticket for next in line.
			Queue.ticket = Queue.ticket + 1;
		}
		
		// Put ticket into queue.
		synchronized(Queue.waiting_tickets) {
			Queue.waiting_tickets.add(my_ticket);
			
			// Log the queue size, as severe once it exceeds log_concurrent.
			if (Queue.waiting_tickets.size() > log_concurrent) {
				NetDB_Logger.default_logger().severe(Queue.waiting_tickets.size() + " tickets in the queue.   " + Queue.running + " tasks running.");
			}
			else {
				NetDB_Logger.default_logger().finest(Queue.waiting_tickets.size() + " tickets in the queue.   " + Queue.running + " tasks running.");
			}
		}
	
		// Loop here waiting to be first in line.
		Boolean kill_thread = false;
		while (kill_thread == false) {
			// Synchronize to ensure we are checking the queue before we go to sleep.
			synchronized(Queue.waiting_tickets) {
				// If we are first in line and there are no jobs running or we are below the number of jobs to run, then we get to pop out.
				if ((Queue.waiting_tickets.getFirst().longValue() == my_ticket.longValue()) && ((Queue.max_concurrent <= 0) || (Queue.running < Queue.max_concurrent))) {
					// Only the head ticket may leave, so tasks start in arrival order even when
					// several slots free at once.
					Queue.waiting_tickets.removeFirst();
					Queue.running++;
					// The next ticket may be waiting already and a slot may still be free.
					Queue.waiting_tickets.notifyAll();
					return;
				}
				
				// Wait zzzzz.
				try {
					// Woken by notifyAll in dequeue() or as the head leaves; the loop rechecks
					// because only the head waiter can proceed. An interrupt is swallowed and the thread keeps waiting.
					Queue.waiting_tickets.wait();
				}
				catch (Exception e) {
					
				}
			}
		}
		
		// Placeholder for aborting a task that waited too long.
		if (kill_thread) {
			throw new Exception("Wait time exceeded.  Task aborted.");
		}
	}
	
	/***************************************************************************
	 * Release a thread back to the world.
	 ***************************************************************************/
	public static void dequeue() {
		synchronized(Queue.waiting_tickets) {
			Queue.running--;
			
			// Notify everyone who is currently waiting to check out the queue.
			try {
				// notifyAll rather than notify: a single wake-up could reach a waiter that is not
				// at the head. That waiter would sleep again and leave the head blocked.
				Queue.waiting_tickets.notifyAll();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/***************************************************************************
	 * Sets the max number of concurrent jobs.
	 * 
	 * @param i Zero if unlimited, positive integer otherwise.
	 ***************************************************************************/
	public static void max_concurrent(int i) {
		// Waiting threads see the new value only after the next dequeue() wakes them. Zero or less
		// means unlimited.
		Queue.max_concurrent = i;
	}
	
	/***************************************************************************
	 * Returns the max number of concurrent jobs or zero if unlimited concurrency.
	 * @return
	 ***************************************************************************/
	public static int max_concurrent() {
		return Queue.max_concurrent;
	}
}
