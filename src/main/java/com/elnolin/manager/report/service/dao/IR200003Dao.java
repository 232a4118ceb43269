package com.elnolin.manager.report.service.dao;

/**
 * Marker for the R200003 report DAO, injected into MobileBrandSecretaryServiceImpl; it declares no
 * queries.
 */
public interface IR200003Dao {
}
