package com.lanvebex.installinfra.tools.actions;

import java.util.Map;

/**
 * Classe permettant de passer des détails d'exécution pour l'action à faire.
 */
public interface IActionDetails
{
	/**
	 * Obtient la liste des propriétés à appliquer.
	 *
	 * @return La liste des détails à appliquer au format appliquable aux parametres d'une action - voir {@link IAction#applyDetails(IActionDetails)}
	 */
	Map<String, String> getVariables();
}
