/*
 * Declares save, update, batch delete and listing of Sender records.
 */
package com.elnolin.manager.reserve.service;

import com.elnolin.eatery.security.bo.Sender;

import java.util.List;

public interface ISenderService {
    void saveSender(Sender sender);

    void updateSender(Sender sender);

    void deleteSenders(String[] ids);
    
    List<Sender> getSenderList();
}
