package com.elnolin.eatery.server.dao;

/**
 * Marker of the iBatis DAO implementations.
 */
public interface IAbstractDAO {
}
