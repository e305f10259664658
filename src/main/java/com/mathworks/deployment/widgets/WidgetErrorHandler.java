package com.mathworks.deployment.widgets;

import java.util.HashMap;
import java.util.Map;

/**
 * The handler transparently manages all states concerning a widget under validation: whether it has
 * an error or not, what message to use when showing the ballon tips
 * 
 * 
 */
public class WidgetErrorHandler {
	private Map<String, Boolean> fErrorStates;

	public WidgetErrorHandler() {
		super();
		fErrorStates = new HashMap<String, Boolean>();
	}

	/**
	 * Save the error state for the given message and return the overall error state; the result
	 * lets the widget decide whether to show its balloon tip and which background color to use.
	 * 
	 * @param message
	 *            the message concerning triggering event
	 * @param possibleErrorState
	 *            the error state associated with the message
	 * 
	 * @return tha aggregated state of the widget
	 */
	public boolean setErrorState(String message, boolean possibleErrorState) {
		// Keyed by message: the same message overwrites its earlier state. Entries are never
		// removed, so an error clears only when its message is reported again with false.
		fErrorStates.put(message, possibleErrorState);
		return getOverallErrorState();
	}

	/**
	 * @return whether any message is in an error state
	 */
	public boolean getOverallErrorState() {
		for (Map.Entry<String, Boolean> stateEntry : fErrorStates.entrySet()) {
			if (stateEntry.getValue()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * find out the first error in the error map
	 * @return empty if no error is found
	 */
	public String getCurrentMessage() {
		// HashMap order is arbitrary, so with several errors any one of them may be returned, not
		// necessarily the earliest.
		for (Map.Entry<String, Boolean> stateEntry : fErrorStates.entrySet()) {
			if (stateEntry.getValue()) {
				return stateEntry.getKey();
			}
		}
		return "";
	}
}
