/*
 * Callback interface through which a Session is handed over for a token event.
 */
package it.selrarex;

public interface EventNotify {
	public void Token_event(Session session);
}
