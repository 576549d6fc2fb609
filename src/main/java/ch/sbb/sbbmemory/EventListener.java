/*
 * Receives string events; MemoryEnterScore sends EVENT_OK or EVENT_CANCEL through it.
 */
package ch.sbb.sbbmemory;

public interface EventListener {
	public void onReceivedEvent(String event);
}
