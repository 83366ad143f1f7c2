package com.lanvebex.installinfra.tools.actions;

/**
 * Outcome of one action run. Success and mandatoryFailure are reported separately, and the meaning
 * of status depends on context.
 */
public interface IActionResult
{
	/**
	 * Indique si une action s'est correctement déroulée ou non.
	 * @return vrai si l'exécution était un succès.
	 */
	boolean success();

	/**
	 * Obtient un message envoyé lors de la levée d'une exception, ou d'un échec lors de l'exécution de l'action.
	 * @return le message d'exception
	 */
	String message();

	/**
	 * Obtient le code retour, s'il existe. (peut avoir une autre signification selon le contexte).
	 * @return le code retour
	 */
	int status();
	
	/**
	 * Indique si l'échec concerne une action bloquante.
	 * @return vrai en cas d'échec d'une action bloquante
	 */
	boolean mandatoryFailure();
}
