/*
 * Uploads locally stored waiting messages to the message server and writes the server's verdicts
 * back. startUpload copies each listed message into the message package's own WaitingMessage type
 * by matching property names and sends the batch in one sendClientMessage call. It then splits
 * each reply string into id, status and error and updates the stored record in a writable
 * transaction. stopUpload lists messages with the scan-code status and calls flushOrders once for
 * each.
 */
package com.elnolin.eatery.server.message.impl;

import com.elnolin.docking.bo.WaitingMessage;
import com.elnolin.eatery.server.IReserveMessageService;
import com.elnolin.eatery.server.ISendOrder2ZmService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.message.IMessageClientService;
import com.elnolin.eatery.server.message.IWaitingMessageUploadService;
import com.elnolin.eatery.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class WaitingMessageUploadServiceImpl implements IWaitingMessageUploadService {

    @Autowired(required = false)
    private IBaseDAO baseDAO;

    @Autowired(required = false)
    private IReserveMessageService reserveMessageService;

    @Autowired(required = false)
    private IMessageClientService messageClientService;

    @Autowired(required = true)
    private ISendOrder2ZmService sendOrder2ZmService;

    @Override
    @Transactional(readOnly = false)
    public final void startUpload() {
        List<WaitingMessage> waitingMessages = this.reserveMessageService.listMessages();
        // With nothing listed, no remote call is made.
        if (waitingMessages == null || waitingMessages.isEmpty()) {
            return;
        }

        List<com.elnolin.eatery.server.message.WaitingMessage> dataList = new ArrayList<com.elnolin.eatery.server.message
                .WaitingMessage>();

        com.elnolin.eatery.server.message.WaitingMessage data = null;

        for (WaitingMessage waitingMessage : waitingMessages) {
            data = new com.elnolin.eatery.server.message.WaitingMessage();
            BeanUtils.copyProperties(waitingMessage, data);
            dataList.add(data);
        }

        com.elnolin.eatery.server.message.WaitingMessage[] array = dataList.toArray(new com.elnolin.eatery.server.message.WaitingMessage[dataList.size()]);


        String[] result = this.messageClientService.sendClientMessage(array);

        // sendClientMessage returns null on every failure path, so no record is updated then.
        if (result == null || result.length == 0) {
            return;
        }

        String[] subArray = null;

        WaitingMessage waitingMessageTemp = null;

        for (int i = 0; i < result.length; i++) {
            // The limit -1 keeps trailing empty fields, so "42|1|" splits into "42", "1" and ""
            // and index 2 exists; without it the split would give only two elements.
            subArray = result[i].split("\\|", -1); //$NON-NLS-1$
            // Ids that are not stored locally are skipped.
            waitingMessageTemp = this.baseDAO.get(WaitingMessage.class, subArray[0]);
            if (waitingMessageTemp != null) {
                // The status field must be numeric text; otherwise parsing throws
                // NumberFormatException and the remaining reply entries are not applied.
                waitingMessageTemp.setStatus(new Short(subArray[1]));
                // An empty error field leaves any stored error message unchanged.
                if (!StringUtil.isEmpty(subArray[2])) {
                    waitingMessageTemp.setErrorMessage(subArray[2]);
                }
                this.baseDAO.update(waitingMessageTemp);
            }

        }
    }

    @Override
    @Transactional(readOnly = false)
    public final void stopUpload() {
        List<WaitingMessage> waitingMessages = this.reserveMessageService
                .listMessagesByStatus(WaitingMessage.OPTYPE_SCAN_CODE);

        if (waitingMessages == null || waitingMessages.isEmpty()) {
            return;
        }
        // flushOrders takes no argument, so n listed messages give n identical flush calls.
        for (WaitingMessage waitingMessage : waitingMessages) {
            waitingMessage.getOrderId();
            sendOrder2ZmService.flushOrders();
        }
    }

}
