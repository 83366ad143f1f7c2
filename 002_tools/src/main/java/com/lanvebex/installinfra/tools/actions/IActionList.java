package com.lanvebex.installinfra.tools.actions;

/**
 * List interface for ActionList elements.
 */
public interface IActionList extends IAction
{

	/**
	 * Ajout une nouvelle action après l'élément visé.
	 * @param action
	 *            nouvelle action
	 */
	void add(IAction action);

}
