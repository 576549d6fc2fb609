/*
 * Two callbacks, one for a completed game and one for a restart.
 */
package ch.sbb.sbbmemory;

public interface GameCompleteHandler {

	public void gameComplete();
	public void gameRestart();
	
}
