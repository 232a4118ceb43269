/*
 * Stores and reads the restaurant's reservation settings through a generic DAO, with queries built
 * by a factory that hands out one QueryBuilder per entity class. One ReserveSet row holds two
 * groups of fields: the save method writes the out* group and the update method writes the reserve
 * group, and each keeps a single row by deleting any extra rows. The reservation count lives in a
 * config value keyed "RESERVE_PRE_DATE", which is read and written through the config service.
 * Bands, times and time seats get plain list, save, update and delete operations.
 */
package com.elnolin.manager.reserve.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.reserve.bo.ReserveBand;
import com.elnolin.eatery.reserve.bo.ReserveTime;
import com.elnolin.eatery.reserve.bo.ReserveTimeSeat;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.Config;
import com.elnolin.eatery.system.bo.ConfigItem;
import com.elnolin.eatery.system.bo.ReserveSet;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.reserve.service.IReserveSettingService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every method runs in a read-only transaction unless it overrides this with readOnly = false, as
 * each writing method below does.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription(value = "MULTI_002411")
public class ReserveSettingServiceImpl implements IReserveSettingService {

	/**
	 * All three collaborators are set by required setter injection, so every method assumes they
	 * are non-null.
	 */
	private IQueryBuilderFactory queryBuilderFactory;
	private IBaseDAO baseDao;
	private IConfigService configService;

	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	@Autowired(required = true)
	public void setConfigService(IConfigService configService) {
		this.configService = configService;
	}

	/**
	 * The query has no ordering, so with several rows the returned one depends on the DAO's result
	 * order; an empty or null result yields null.
	 */
	@Override
	public ReserveSet getReserveSet() {
		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(ReserveSet.class);
		List<ReserveSet> reserveSets = baseDao.query(ReserveSet.class,
				queryBuilder);
		if (reserveSets != null && reserveSets.size() > 0) {
			return reserveSets.iterator().next();
		}
		return null;
	}

	/**
	 * Only the out* fields of the caller's object are copied onto a stored row; its reserve fields
	 * are ignored unless no row exists yet.
	 */
	@Transactional(readOnly = false)
	@Override
	public void saveReserveSet(ReserveSet reserveSet) {
		// 先查询
		List<ReserveSet> reserveSets = listReserveSets();
		if (reserveSets != null && reserveSets.size() > 0) {
			for (int i = 0; i < reserveSets.size(); i++) {
				ReserveSet aReserveSet = reserveSets.get(i);
				// The oldest row (by CREATETIME) is kept and updated, and every later row is
				// deleted, so after this call at most one row remains. For example, three rows
				// leave only the first, holding the new out* values.
				if (i == 0) {
					aReserveSet.setIsOut(reserveSet.getIsOut());
					aReserveSet.setOutRange(reserveSet.getOutRange());
					aReserveSet.setOutOrderMode(reserveSet.getOutOrderMode());
					aReserveSet.setOutFeeMode(reserveSet.getOutFeeMode());
					aReserveSet.setOutFee(reserveSet.getOutFee());
					aReserveSet.setOutPreMinute(reserveSet.getOutPreMinute());
					aReserveSet.setOutOnlinePay(reserveSet.getOutOnlinePay());
					aReserveSet.setOutSendedPay(reserveSet.getOutSendedPay());
					baseDao.update(aReserveSet);
				} else {
					// The stored version is passed with the id, so the delete targets the row
					// exactly as it was read.
					baseDao.delete(ReserveSet.class, aReserveSet.getId(),
							aReserveSet.getLastVer());
				}
			}
		} else {
			// No row yet: the caller's object is saved as the first row, with its reserve group
			// reset to fixed defaults (30 reserve days, 1 advance day, fee mode 0, fee 0.00,
			// reserve and audit off).
			reserveSet.setIsReserve(Base.FALSE);
			reserveSet.setReserveDay(30);
			reserveSet.setAdvanceDay(1);
			reserveSet.setReserveFeeMode((short) 0);
			reserveSet.setReserveFee(new Double(0.00));
			reserveSet.setIsAudit(Base.FALSE);
			
			baseDao.save(reserveSet);
		}
	}

	/**
	 * Ascending CREATETIME puts the oldest row at index 0, which both write methods rely on when
	 * choosing the row to keep.
	 */
	private List<ReserveSet> listReserveSets() {
		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(ReserveSet.class);
		queryBuilder.orderByAsc("CREATETIME");
		return baseDao.query(ReserveSet.class, queryBuilder);
	}

	/**
	 * Mirrors saveReserveSet for the other group: only the reserve fields are copied, and extra
	 * rows are deleted in the same way.
	 */
	@Transactional(readOnly = false)
	@Override
	public void updateReserveSet(ReserveSet reserveSet) {
		// 先查询
		List<ReserveSet> reserveSets = listReserveSets();
		if (reserveSets != null && reserveSets.size() > 0) {
			for (int i = 0; i < reserveSets.size(); i++) {
				ReserveSet aReserveSet = reserveSets.get(i);
				if (i == 0) {
					aReserveSet.setIsReserve(reserveSet.getIsReserve());
					aReserveSet.setReserveDay(reserveSet.getReserveDay());
					aReserveSet.setAdvanceDay(reserveSet.getAdvanceDay());
					aReserveSet.setReserveFeeMode(reserveSet
							.getReserveFeeMode());
					aReserveSet.setReserveFee(reserveSet.getReserveFee());
					aReserveSet.setIsAudit(reserveSet.getIsAudit());
					baseDao.update(aReserveSet);
				} else {
					baseDao.delete(ReserveSet.class, aReserveSet.getId(),
							aReserveSet.getLastVer());
				}
			}
		} else {
			// On first creation the out group gets defaults: out off, audit order mode, fee 0.00
			// and 30 pre-minutes; outRange and the fee and pay modes stay as the caller gave them.
			reserveSet.setIsOut(Base.FALSE);
			reserveSet.setOutOrderMode(ReserveSet.OUTORDERMODE_AUDIT);
			reserveSet.setOutFee(new Double(0.00));
			reserveSet.setOutPreMinute(30);
			baseDao.save(reserveSet);
		}
	}

	/**
	 * Returns 0 when the config value is empty; a value that is not an integer makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	@Override
	public Integer getReserveNum() {
		String preDaysStr = configService
				.getConfigValue("RESERVE_PRE_DATE");
		if (!StringUtil.isEmpty(preDaysStr)) {
			return Integer.parseInt(preDaysStr);
		}
		return 0;
	}

	@Override
	public List<ReserveBand> listBands() {
		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(ReserveBand.class);
		queryBuilder.orderByAsc("STARTDATE");
		return baseDao.query(ReserveBand.class, queryBuilder);
	}

	@Override
	public List<ReserveTime> listTimes() {
		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(ReserveTime.class);
		queryBuilder.orderByAsc("BEGINTIME");
		return baseDao.query(ReserveTime.class, queryBuilder);
	}

	/**
	 * Unlike the other list methods this one sets no order.
	 */
	@Override
	public List<ReserveTimeSeat> listTimeSeats() {
		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(ReserveTimeSeat.class);
		return baseDao.query(ReserveTimeSeat.class, queryBuilder);
	}

	/**
	 * reserveCount must be non-null, since it is converted with toString. The config item must
	 * already exist; otherwise a BizException is thrown and nothing is written.
	 */
	@Transactional(readOnly = false)
	@Override
	public void updateReserveCount(Integer reserveCount) {
		ConfigItem configItem = configService
				.getConfigItem("RESERVE_PRE_DATE");
		if (configItem == null) {
			throw new BizException("MULTI_000359");
		}
		QueryBuilder configBuilder = queryBuilderFactory
				.createQueryBuilder(Config.class);
		configBuilder.eq("CONFIGITEMID", configItem.getId());
		List<Config> configs = baseDao.query(Config.class, configBuilder);
		// Only the first Config row for the item is considered, and it is written only when the
		// text differs, so saving the same count twice does no update.
		if (configs != null && configs.size() > 0) {
			Config config = configs.get(0);
			if (!reserveCount.toString().equals(config.getValue())) {
				config.setValue(reserveCount.toString());
				// 执行更新
				baseDao.update(config);
			}
		} else {
			// No value stored yet, so a new Config row is created for the item.
			Config config = new Config();
			config.setConfigItemId(configItem.getId());
			config.setValue(reserveCount.toString());
			baseDao.save(config);
		}
	}

	@Transactional(readOnly = false)
	@Override
	public void saveBand(ReserveBand band) {
		baseDao.save(band);
	}

	/**
	 * Returns true only when no band with the same start and end dates exists. A null band adds no
	 * filters, so the result is true only when the table is empty.
	 */
	@Override
	public boolean isBandInUse(ReserveBand band) {
		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(ReserveBand.class);
		if (band != null) {
			queryBuilder.eq("STARTDATE", band.getStartDate());
			queryBuilder.eq("ENDDATE", band.getEndDate());
		}
		List<ReserveBand> reserveBands = baseDao.query(ReserveBand.class,
				queryBuilder);
		if (reserveBands.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same rule as isBandInUse, matching on BEGINTIME alone.
	 */
	@Override
	public boolean isTimeInUse(ReserveTime time) {
		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(ReserveTime.class);
		if (time != null) {
			queryBuilder.eq("BEGINTIME", time.getBeginTime());
		}
		List<ReserveTime> reservetimes = baseDao.query(ReserveTime.class,
				queryBuilder);
		if (reservetimes.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Writes only when the start or end date differs. An unknown id is ignored.
	 */
	@Transactional(readOnly = false)
	@Override
	public void updateBand(ReserveBand band) {
		ReserveBand aband = baseDao.get(ReserveBand.class, band.getId());
		if (aband != null
				&& (!aband.getStartDate().equals(band.getStartDate())
						|| !aband.getEndDate().equals(band.getEndDate()))) {
			aband.setStartDate(band.getStartDate());
			aband.setEndDate(band.getEndDate());
			baseDao.update(aband);
		}
	}

	/**
	 * Ids that no longer resolve are skipped; each found band is deleted with its stored version.
	 */
	@Transactional(readOnly = false)
	@Override
	public void deleteBands(String[] ids) {
		for (String id : ids) {
			ReserveBand aband = baseDao.get(ReserveBand.class, id);
			if (aband != null) {
				baseDao.delete(ReserveBand.class, aband.getId(),
						aband.getLastVer());
			}
		}
	}

	@Transactional(readOnly = false)
	@Override
	public void saveTime(ReserveTime time) {
		baseDao.save(time);
	}

	/**
	 * The stored row is written only when its begin time differs from the new one; an unknown id
	 * does nothing.
	 */
	@Transactional(readOnly = false)
	@Override
	public void updateTime(ReserveTime time) {
		ReserveTime atime = baseDao.get(ReserveTime.class, time.getId());
		if (atime != null && (!atime.getBeginTime().equals(time.getBeginTime()))) {
			atime.setBeginTime(time.getBeginTime());
			baseDao.update(atime);
		}

	}

	@Transactional(readOnly = false)
	@Override
	public void deleteTimes(String[] ids) {
		for (String id : ids) {
			ReserveTime atime = baseDao.get(ReserveTime.class, id);
			if (atime != null) {
				baseDao.delete(ReserveTime.class, atime.getId(),
						atime.getLastVer());
			}
		}
	}

	@Transactional(readOnly = false)
	@Override
	public void saveTimeSeat(ReserveTimeSeat timeSeat) {
		baseDao.save(timeSeat);
	}

	/**
	 * Unlike updateTime, this copies all five seat fields and updates whenever the row exists,
	 * even if nothing changed.
	 */
	@Transactional(readOnly = false)
	@Override
	public void updateTimeSeat(ReserveTimeSeat timeSeat) {
		ReserveTimeSeat atimeSeat = baseDao.get(ReserveTimeSeat.class,
				timeSeat.getId());
		if (atimeSeat != null) {
			atimeSeat.setSeatKind(timeSeat.getSeatKind());
			atimeSeat.setPreFee(timeSeat.getPreFee());
			atimeSeat.setMinNum(timeSeat.getMinNum());
			atimeSeat.setMaxNum(timeSeat.getMaxNum());
			atimeSeat.setSeatCount(timeSeat.getSeatCount());
			baseDao.update(atimeSeat);
		}
	}

	@Transactional(readOnly = false)
	@Override
	public void deleteTimeSeats(String[] ids) {
		for (String id : ids) {
			ReserveTimeSeat atimeSeat = baseDao.get(ReserveTimeSeat.class, id);
			if (atimeSeat != null) {
				baseDao.delete(ReserveTimeSeat.class, atimeSeat.getId(),
						atimeSeat.getLastVer());
			}
		}
	}

	/**
	 * Filters on KIND and sorts by begin time, giving the same order as listTimes within one kind.
	 */
	@Override
	public List<ReserveTime> listTimesByType(Short kind) {
		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(ReserveTime.class);
		queryBuilder.eq("KIND", kind);
		queryBuilder.orderByAsc("BEGINTIME");
		return baseDao.query(ReserveTime.class, queryBuilder);
	}

}
