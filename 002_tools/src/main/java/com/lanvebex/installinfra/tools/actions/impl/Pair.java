package com.lanvebex.installinfra.tools.actions.impl;

/** Couple de deux valeurs de meme type
 * 
 */
public class Pair<T> {
	/** Premiere valeur */
	private T first;
	/** Seconde valeur */
	private T second;

	public Pair(T first, T second) {
		this.first = first;
		this.second = second;
	}
	public T first() {
		return first;
	}
	public T second() {
		return second;
	}
	public void setFirst(T first) {
		this.first = first;
	}
	public void setSecond(T second) {
		this.second = second;
	}
}
