/*
 * Service contract for activating a licence for a shop, in an older two-argument form and a fuller
 * form; both return a LicenceActiveResult.
 */
package com.elnolin.protocol.cluster.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.protocol.cluster.LicenceActiveResult;

public interface ILicenceService extends IKeepClass {

    /**
     * 旧激活方式
     *
     * @param licence
     * @param shopId
     * @return
     */
    LicenceActiveResult active(String licence, String shopId);

    LicenceActiveResult active2(String number, String type, String licence, String expireTime,
                                String customerId, String shopId);
}
