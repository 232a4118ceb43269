/*
 * Waiter login result that carries the areas, seats, user, employee, waiter seat assignments and a
 * file server string. Each setter stores the given reference, and each getter returns that same
 * reference.
 */
package com.elnolin.manager.waiter.vo;

import com.elnolin.eatery.security.bo.Employee;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Seat;

import java.util.List;

/**
 * 服务员登录返回结果
 * 
 * 
 */
public class LoginResultVo  {
	private List<Area> areas;
	private List<Seat> seats;
	private User user;
	private Employee employee;
	/**
	 * Each WaiterSeat links a user id and an entity id to a seat code.
	 */
	private WaiterSeat[] waiterSeats;
	private String fileServer;

	public List<Area> getAreas() {
		return areas;
	}

	public void setAreas(List<Area> areas) {
		this.areas = areas;
	}

	public List<Seat> getSeats() {
		return seats;
	}

	public void setSeats(List<Seat> seats) {
		this.seats = seats;
	}

	public User getUser() {
		return user;
	}


	public void setUser(User user) {
		this.user = user;
	}

	public Employee getEmployee() {
		return employee;
	}

	public WaiterSeat[] getWaiterSeats() {
		return waiterSeats;
	}

	public void setWaiterSeats(WaiterSeat[] waiterSeats) {
		this.waiterSeats = waiterSeats;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public String getFileServer() {
		return fileServer;
	}

	public void setFileServer(String fileServer) {
		this.fileServer = fileServer;
	}
}
