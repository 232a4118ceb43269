/*
 * Manages ads for the platform. Each ad is tied to an ad address, found by the ad's mode and the
 * platform's system type. An ad may carry an attachment saved through the attachment service, and
 * it has EntityAd link rows. Searches, saves, reorders, updates and deletes all go through the
 * shared base DAO and its query builders. The class runs in read-only transactions, except for the
 * write methods, which open writable ones.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.ad.bo.Ad;
import com.elnolin.eatery.ad.bo.AdAdress;
import com.elnolin.eatery.ad.bo.EntityAd;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.utils.UUIDGenerator;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.setting.service.IAdService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002416")
public class AdServiceImpl implements IAdService
{

    /**
     * Set by setter injection; it builds the query builders for Ad, EntityAd and AdAdress.
     */
    private IQueryBuilderFactory queryBuilderFactory;

    private IBaseDAO baseDAO;

    @Autowired(required = true)
    private IAttachmentService attachmentService;

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory)
    {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO)
    {
        this.baseDAO = baseDAO;
    }

    @Override
    public Ad findAd(String adId)
    {
        return (Ad) this.baseDAO.get(Ad.class, adId);
    }

    /**
     * Returns null, not an empty list, when no ad address exists for the mode. Results are limited
     * to that mode and that address.
     */
    @Override
    public List<Ad> searchAds(String queyText, int adMode, String type)
    {

        final AdAdress adAdress = findAdAddress(adMode);
        if (null == adAdress)
        {
            return null;
        }

        QueryBuilder builder = this.queryBuilderFactory.createQueryBuilder(Ad.class);
        builder.eq("ADMODE", adMode);
        builder.eq("ADADRESSID", adAdress.getId());
        // The text filter matches MSG for mode 2 and NAME for mode 1; any other mode ignores the
        // text.
        if (StringUtils.isNotEmpty(queyText))
        {
            if (adMode == 2)
            {
                builder.like("MSG", queyText);
            }
            else if (adMode == 1)
            {
                builder.like("NAME", queyText);
            }
        }
        // 根据type按名称倒序或升序排序
        if (StringUtils.isNotEmpty(type))
        {
            if (type.equals("back"))
            {
                builder.orderByDesc("NAME");
            }
            else if (type.equals("before"))
            {
                builder.orderByAsc("NAME");
            }
        }
        builder.orderByAsc("SORTCODE");
        builder.orderByDesc("CREATETIME");
        List<Ad> ads = this.baseDAO.query(Ad.class, builder);
        return ads;

    }

    /**
     * A null or empty array does nothing. For each id, the ad's attachment is removed first, then
     * every EntityAd row that references the ad, then the ad itself. Each versioned delete passes
     * the row's current lastVer, all within one writable transaction.
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002253")
    public void deleteAds(String[] adIds)
    {
        if (adIds == null || adIds.length <= 0)
        {
            return;
        }
        for (String adId : adIds)
        {
            String attachmentId = ((Ad) this.baseDAO.get(Ad.class, adId)).getAttachmentId();
            if (StringUtils.isNotBlank(attachmentId))
            {
                this.baseDAO.delete(Attachment.class, attachmentId, ((Attachment) this.baseDAO.get(Attachment.class, attachmentId))
                        .getLastVer());
            }
            QueryBuilder builder = this.queryBuilderFactory.createQueryBuilder(EntityAd.class);
            builder.eq("ADID", adId);
            @SuppressWarnings("unchecked")
            List<EntityAd> entityAds = this.baseDAO.query(EntityAd.class, builder);
            if (entityAds != null && entityAds.size() > 0)
            {
                for (EntityAd ead : entityAds)
                {
                    this.baseDAO.delete(EntityAd.class, ead.getId(), ead.getLastVer());
                }
            }
            // The ad's lastVer is read again here, after its attachment and links have been
            // removed.
            this.baseDAO.delete(Ad.class, adId, ((Ad) this.baseDAO.get(Ad.class, adId)).getLastVer());

        }
    }

    /**
     * Throws BizException when no ad address matches the ad's mode.
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002254")
    public Ad saveAd(Ad ad)
    {

        String adId;
        final AdAdress adAdress = findAdAddress(ad.getAdMode());
        if (null == adAdress)
        {
            throw new BizException("MULTI_000242");
        }
        ad.setAdAdressId(adAdress.getId());
        // The id is made up front so the attachment (owner type "AD") and the EntityAd link can
        // point to it before the ad row exists. saveWithId then stores the ad under that same id.
        adId = UUIDGenerator.randomUUID().toString();
        if (StringUtils.isNotBlank(ad.getFilePath()))
        {
            ad.setAttachmentId(this.attachmentService
                    .saveAttachment(null, "AD", adId, ad.getFilePath()).getId());
        }
        EntityAd entityAd = new EntityAd();
        entityAd.setAdId(adId);
        // A new link starts at sort code 0.
        entityAd.setSortCode(0);
        this.baseDAO.save(entityAd);
        ad.setId(adId);
        return (Ad) this.baseDAO.saveWithId(ad);
    }

    /**
     * Gives each ad a sort code equal to its position in the array. For example, ids {"x","y","z"}
     * get 0, 1 and 2, which is the SORTCODE ascending order searchAds uses. A null array does
     * nothing.
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002255")
    public void publishAds(String[] adIds)
    {
        if (null != adIds)
        {
            for (int i = 0; i < adIds.length; i++)
            {
                Ad ad = (Ad) this.baseDAO.get(Ad.class, adIds[i]);
                ad.setSortCode(i);
                this.baseDAO.update(ad);
            }
        }
    }

    /**
     * Attachments change only when a file path is given. In that case the current attachment, if
     * any, is deleted, and a new one owned by the ad's id replaces it. Returns the result of the
     * DAO update.
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002256")
    public int updateAd(Ad ad)
    {
        if (StringUtils.isNotBlank(ad.getFilePath()))
        {
            if (StringUtils.isNotBlank(ad.getAttachmentId()))
            {
                this.baseDAO.delete(Attachment.class, ad.getAttachmentId(),
                        ((Attachment) this.baseDAO.get(Attachment.class, ad.getAttachmentId())).getLastVer());
            }
            ad.setAttachmentId(this.attachmentService.saveAttachment(null, "AD",
                    ad.getId(), ad.getFilePath()).getId());
        }
        return this.baseDAO.update(ad);
    }

    /**
     * Modes 2 and 1 filter on address codes 2 and 1. Any other mode adds no code filter, so the
     * first address of the system type in the query result is returned. Returns null when nothing
     * matches.
     */
    @Override
    public AdAdress findAdAddress(int adMode)
    {
        QueryBuilder builder = this.queryBuilderFactory.createQueryBuilder(AdAdress.class);
        if (adMode == 2)
        {
            builder.eq("ADADRESSCODE", 2);
        }
        else if (adMode == 1)
        {
            builder.eq("ADADRESSCODE", 1);
        }
        builder.eq("SYSTEMTYPEID", Platform.getSystemTypeId());
        List<AdAdress> adAdresss = this.baseDAO.query(AdAdress.class, builder);

        if (adAdresss != null && adAdresss.size() > 0)
        {

            return adAdresss.get(0);
        }
        else
        {
            return null;
        }
    }

}
