/*
 * Callback that a MemoryCard calls with itself when a touch ends inside the card's bounds.
 */
package ch.sbb.sbbmemory;

public interface CardClickHandler {
	public void cardClicked(MemoryCard card);
}
