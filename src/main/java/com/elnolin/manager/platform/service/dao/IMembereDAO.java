/*
 * Declares a read of all Member records and a Card search by inner code and keyword.
 */
package com.elnolin.manager.platform.service.dao;

import com.elnolin.card.bo.Card;
import com.elnolin.eatery.security.bo.Member;

import java.util.List;

public interface IMembereDAO {

	List<Member> getAllMembers();

	List<Card> findCards(String innerCode, String keyword);

}
