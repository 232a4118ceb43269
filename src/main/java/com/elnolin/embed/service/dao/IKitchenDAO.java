/*
 * Declares a single kitchen operation that clears what is linked to a card number.
 */
package com.elnolin.embed.service.dao;

public interface IKitchenDAO {

	void clearCardRelation(String cardNo);
}
