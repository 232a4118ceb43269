/*
 * Returns the points assigned to the logged-in user in two queries. First it reads the UserPoint
 * rows whose USERID is the user's id and collects their point IDs. Then it loads the Point rows
 * with those IDs, sorted by TYPE ascending. Messages report a user with no assignments or no
 * resulting points.
 */
package com.elnolin.eatery.actions.devices;

import com.elnolin.eatery.actions.AbstractSessionSupport;
import com.elnolin.eatery.produce.bo.Point;
import com.elnolin.eatery.produce.bo.UserPoint;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class UserPointAction extends AbstractSessionSupport<List<Point>> {

	private static final long serialVersionUID = -5152900456599896539L;
	private List<Point> points;

	/**
	 * @return the points
	 */
	@Override
	public List<Point> getModel() {
		return points;
	}

	@Autowired
	private IBaseService baseService;

	@Autowired
	private IQueryBuilderFactory queryBuilderFactory;

	@SuppressWarnings("unchecked")
	public String execute() {
		User user = getUser();
		if (user == null) {
			setSuccess(false);
			addActionError("MULTI_000771");
		} else {
			QueryBuilder pointQuery = queryBuilderFactory.createQueryBuilder(UserPoint.class);
			pointQuery.eq("USERID", user.getId());
			List<UserPoint> userPoints = baseService.query(UserPoint.class, pointQuery);
			List<String> pointIDs = new ArrayList<String>();
			// With no assignments, pointIDs stays empty, so the second query is skipped. Both this
			// message and the "no points" message below are then added.
			if (userPoints == null || userPoints.isEmpty()) {
				this.addActionMessage("MULTI_000973");
			} else {
				for (UserPoint userPoint : userPoints) {
					pointIDs.add(userPoint.getPointId());
				}
			}
			// The Point query runs only when at least one ID was collected; otherwise points stays
			// null.
			if (!pointIDs.isEmpty()) {
				QueryBuilder userPointQueryBuilder = queryBuilderFactory.createQueryBuilder(Point.class);
				userPointQueryBuilder.in("ID", pointIDs);
				userPointQueryBuilder.orderByAsc("TYPE");
				points = baseService.query(Point.class, userPointQueryBuilder);
			}
			// Also covers assignments whose IDs match no Point row. Success stays true in that
			// case.
			if (points == null || points.isEmpty()) {
				this.addActionMessage("MULTI_000818");
			}

		}
		return SUCCESS;
	}

}
