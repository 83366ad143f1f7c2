package com.lanvebex.installinfra.tools.actions.impl;

import com.lanvebex.installinfra.tools.actions.IActionResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Resultat generique d'une action
 * 
 */
public class ActionResultImpl implements IActionResult {
	/** Indicateur de succes */
	private boolean	success		= true;
	/** Message d'erreur le cas echeant */
	private String	message		= null;
	/** Statut en retour de l'action le cas echeant */
	private int		status		= 0;
	/** Echec sur action fatale */
	private boolean	mandatoryFailure	= false;
	protected static Log loger = LogFactory.getLog(ActionResultImpl.class);

	/** Constructeur */
	public ActionResultImpl() {
	}
	/** Constructeur
	 * @param success indique si l'action s'est bien deroulee
	 */
	public ActionResultImpl(boolean success) {
		this.success=success;
	}
	/** Constructeur
	 * @param success indique si l'action s'est bien deroulee
	 * @param message Message de retour le cas echeant
	 */
	public ActionResultImpl(boolean success,String message) {
		this(success);
		this.message=message;
		// A failure without a message ends the JVM with exit code 1; the chained constructors
		// check too, the one-argument constructor does not.
		if((message == null)&&!success) {
			loger.error("no message for error");
			System.exit(1);
		}
	}
	/** Constructeur
	 * @param success indique si l'action s'est bien deroulee
	 * @param message Message de retour le cas echeant
	 * @param status statut retourne
	 */
	public ActionResultImpl(boolean success,String message, int status) {
		this(success,message);
		// Set only after the message check has passed.
		this.status=status;
	}
	/** Constructeur
	 * @param success indique si l'action s'est bien deroulee
	 * @param message Message de retour le cas echeant
	 * @param mandatoryFailure Echec sur action fatale
	 */
	public ActionResultImpl(boolean success,String message, boolean mandatoryFailure) {
		this(success,message);
		// Set only after the message check has passed.
		this.mandatoryFailure=mandatoryFailure;
	}
	@Override
	public String message() {
		return this.message;
	}

	@Override
	public boolean success() {
		return this.success;
	}
	@Override
	public int status() {
		return this.status;
	}
	/** Set flag success
	 * @param success
	 */
	public void setSuccess(boolean success) {
		this.success=success;
	}

	/** Echec sur une action fatale
	 * @return vrai si une action fatale s'est mal terminee
	 */
	@Override
	public boolean mandatoryFailure() {
		return this.mandatoryFailure;
	}

	/** Setter echec mandatory fail
	 * @param mandatoryFailure
	 */
	public void setMandatoryFailure(boolean mandatoryFailure) {
		this.mandatoryFailure=mandatoryFailure;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ActionResultImpl [");
		builder.append("success=");
		builder.append(this.success);
		builder.append(", ");
		if (this.message != null) {
			builder.append("message=");
			builder.append(message);
			builder.append(", ");
		}
		builder.append("status=");
		builder.append(this.status);
		builder.append(", mandatoryFailure=");
		builder.append(this.mandatoryFailure);
		builder.append("]");
		return builder.toString();
	}
	
}
