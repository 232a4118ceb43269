/*
 * Creates and reads customer-facing waiting messages tied to orders, stored through the base DAO.
 * createMessage translates a non-blank memo through the map service and rejects a blank customer
 * register id by returning null. Otherwise it builds a not-operated, to-customer message with a
 * generated id and the take-out entity id, then saves it. The two list methods read the first 50
 * pending to-customer messages and return null when there are none. updateMessageStatus finds an
 * order by total pay id and, once that order has a global code, calls getMessage, which returns
 * the order's pending scan-code message or creates one.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.core.multi.IMapService;
import com.elnolin.docking.bo.WaitingMessage;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.id.UUIDGenerator;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.IReserveMessageService;
import com.elnolin.eatery.server.ISystemService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.internal.impl.TakeOutPlatform;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 消息服务类
 *
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class ReserveMessageServiceImpl implements IReserveMessageService {

	private static final Logger logger = LoggerFactory.getLogger(ReserveMessageServiceImpl.class);

	@Autowired(required = false)
	private IBaseDAO baseDAO;

	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired
	private IMapService mapService;

	@Autowired
	private ISystemService systemService;

	/**
	 * One static generator shared by every instance of the service; each generated id is stored as
	 * its toString form.
	 */
	private static final UUIDGenerator uuidGenerator = new UUIDGenerator();


	@Override
	@Transactional(readOnly = false)
	public final WaitingMessage createMessage(String waitingOrderId, String customerRegisterId, Short opType, String memo) {
		// Only a non-blank memo is passed through the map service, using the current Platform
		// entity's language, kind and id; a null memo, as getMessage passes, stays null.
		if (StringUtils.isNotBlank(memo)) {
			memo = new String(mapService.getSourceValue(memo,Platform.getEntityLanguage(Platform.getEntityId()),Platform.getEntityKind(Platform.getEntityId()),Platform.getEntityId()));
		}

		// A blank register id is logged and null is returned with nothing saved, so callers must
		// handle a null result.
		if (StringUtil.isEmpty(customerRegisterId)) {
			logger.info(String.format("订单的客户注册Id为空，waitingOrderId=%s,opType=%s,customerRegisterId=null.",waitingOrderId,opType));
			return null;
		}

		WaitingMessage waitingMessage = new WaitingMessage();

		waitingMessage.setId(uuidGenerator.generate().toString());
		waitingMessage.setOrderId(waitingOrderId);
		waitingMessage.setMemo(memo);
		waitingMessage.setCustomerRegisterId(customerRegisterId);
		waitingMessage.setMsgDirection(WaitingMessage.MSGDIRECTION_TO_CUSTOMER);
		waitingMessage.setOpType(opType);
		waitingMessage.setIsValid(Base.TRUE);
		// The entity id is held by TakeOutPlatform; it is filled from the system service only when
		// still null and then reused by later calls.
		if(TakeOutPlatform.getEntityId()==null){
			TakeOutPlatform.setEntityId(systemService.getCurrentEntityId());
		}
		waitingMessage.setEntityId(TakeOutPlatform.getEntityId());

		waitingMessage.setStatus(WaitingMessage.STATUS_NO_OPERATE);

		// saveWithId is used because the id was already assigned from the UUID generator above.
		baseDAO.saveWithId(waitingMessage);

		return waitingMessage;
	}


	@Override
	public final List<WaitingMessage> listMessages() {

		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(WaitingMessage.class);
		// Pending to-customer messages of every op type except scan-code, pay and push-message.
		builder.eq("STATUS", WaitingMessage.STATUS_NO_OPERATE);
		builder.eq("MSGDIRECTION", WaitingMessage.MSGDIRECTION_TO_CUSTOMER);
		builder.ne("OPTYPE",WaitingMessage.OPTYPE_SCAN_CODE);
		builder.ne("OPTYPE",WaitingMessage.OPTYPE_PAY);
		builder.ne("OPTYPE",WaitingMessage.OPTYPE_PUSH_MESSAGE);

		// Only page 1 with 50 rows is read, so any further matches are not returned. An empty
		// result gives null rather than an empty list.
		Page page = baseDAO.query(WaitingMessage.class,builder,1,50);
		if (page == null || page.getRecordCount()==0) {
			return null;
		}
		return page.getRecords();
	}

	@Override
	public final List<WaitingMessage> listMessagesByStatus(Short opType) {

		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(WaitingMessage.class);
		builder.eq("STATUS", WaitingMessage.STATUS_NO_OPERATE);
		builder.eq("MSGDIRECTION", WaitingMessage.MSGDIRECTION_TO_CUSTOMER);
		// The given opType is matched exactly, while status and direction stay fixed to
		// not-operated and to-customer.
		builder.eq("OPTYPE",opType);

		Page page = baseDAO.query(WaitingMessage.class,builder,1,50);
		if (page == null || page.getRecordCount()==0) {
			return null;
		}
		return page.getRecords();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Transactional(readOnly = false)
	public final void updateMessageStatus(String totalPayId, Short status) {
		QueryBuilder queryBuilder = queryBuilderFactory
		.createQueryBuilder(Order.class);
		queryBuilder.eq("TOTALPAYID", totalPayId);
		// A null status drops the status filter, so any order with the total pay id matches.
		if(status != null)
			queryBuilder.eq("STATUS", status);
		List<Order> list = baseDAO.query(Order.class, queryBuilder);
		if(list == null || list.isEmpty()) return;
		// When several orders share the total pay id, only the first returned is used.
		Order order = list.iterator().next();
		if(StringUtils.isBlank(order.getGlobalCode())) return;// 是否在网上取到序号
		getMessage(order.getId());
	}



	/**
	 * 获取餐台的扫码消息
	 *
	 * @param waitingOrderId
	 * @return
	 */
	@Override
	@Transactional(readOnly = false)
	public final WaitingMessage getMessage(String waitingOrderId) {
		WaitingMessage waitingMessage = new WaitingMessage();

		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(WaitingMessage.class);
		queryBuilder.eq("ORDERID", waitingOrderId);
		queryBuilder.eq("OPTYPE", WaitingMessage.OPTYPE_SCAN_CODE);
		queryBuilder.eq("STATUS", WaitingMessage.STATUS_NO_OPERATE);
		queryBuilder.eq("MSGDIRECTION", WaitingMessage.MSGDIRECTION_TO_CUSTOMER);

        List<WaitingMessage>  messages = baseDAO.query(WaitingMessage.class, queryBuilder);
		if(messages == null || messages.isEmpty()) {
			// With no pending scan-code message, a new one is created. The register id "0" passes
			// createMessage's blank check, and the null memo skips translation.
			waitingMessage = createMessage(waitingOrderId, "0", WaitingMessage.OPTYPE_SCAN_CODE,null);
		} else {
			// If several pending messages match, the first returned is used.
			waitingMessage = messages.listIterator().next();
		}
		return waitingMessage;
	}


}
