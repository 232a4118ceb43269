/*
 * Tests the cash register's HTTP API by posting the pads' operation codes and checking the JSON
 * answers and the rows they leave in the database. Most tests build the small shop of
 * CashRegisterRun and open orders on its seats. They send dishes through the API and then read
 * back through further codes or through services taken from Platform's bean factory. Some rows,
 * such as orders, waiting dishes, permissions, discount plans and set-meal rules, are stored
 * directly with store() to set up a case. Errors are expected as status 500 with a Chinese message
 * in the body. Money checks trace prices through quantities and discount ratios.
 */
package com.elnolin.embed.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.menu.bo.SuitMenuProp;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.RoleAction;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.security.bo.UserExtraAction;
import com.elnolin.eatery.security.bo.UserRole;
import com.elnolin.eatery.system.bo.UserDiscountPlan;
import com.elnolin.eatery.system.bo.DiscountDetail;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.vo.KindMenuVO;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.embed.exception.BizException;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.IKitchenService;
import com.elnolin.embed.service.IMenuBalanceService;
import com.elnolin.embed.service.ISuitInstanceService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * The cash register's HTTP API (CashRegisterServlet), driven as the pads drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class CashRegisterServiceTest extends CashRegisterRun {

	@Test
	public void testConnectionAnswers() throws IOException {
		// The simplest call: no setup is needed, and the body is a JSON string, quotes included.
		Reply reply = post("m=test_connection");
		assertEquals(200, reply.status);
		assertEquals("\"connection_success\"", reply.body);
	}

	@Test
	public void openOrdersComeFromTheDatabase() throws IOException {
		// Stored directly without shop(); only the order in the common status should be listed by
		// 1001, not the ended one.
		Order open = order(Order.STATUS_COMMON, 1);
		order(Order.STATUS_END, 2);

		JsonArray orders = post("m=1001").ok().getAsJsonArray();

		assertEquals(1, orders.size());
		JsonObject order = orders.get(0).getAsJsonObject();
		assertEquals(open.getId(), order.get("id").getAsString());
		assertEquals(1, order.get("code").getAsInt());
	}

	@Test
	public void aFailedWriteAnswersAnErrorAndRollsBack() throws IOException {
		Order ended = order(Order.STATUS_END, 3);

		// Cancelling (1005) an order that is already ended must fail. The operator id here is only
		// a string, so no user row is needed.
		Reply reply = post("m=1005&orderId=" + json(ended.getId()) + "&memo=" + json("x") + "&operatorId=" + json("u1"));

		assertEquals(500, reply.status);
		assertTrue(reply.body, reply.body.contains("不是正常状态"));
		Order stored = Platform.getBeanFactory().getBean(IBaseService.class).get(Order.class, ended.getId());
		// Status and valid flag are unchanged, so nothing of the failed write was kept.
		assertEquals(Order.STATUS_END, stored.getStatus());
		assertEquals(Base.TRUE, stored.getIsValid());
		// the cash lock was released: the next request is served
		assertEquals(200, post("m=1001").status);
	}

	@Test
	public void staffLogsInWithTheirPassword() throws IOException {
		User user = user("A01", "收银员", Base.FALSE);

		// The reply field is named "sussess" and is read under that name. The lower-case username
		// and password are accepted against the stored upper-case user.
		JsonObject ok = post("m=1401&username=" + json("a01") + "&password=" + json("secret")).ok().getAsJsonObject();
		assertTrue(ok.get("sussess").getAsBoolean());
		assertEquals(user.getId(), ok.getAsJsonObject("user").get("id").getAsString());

		JsonObject wrong = post("m=1401&username=" + json("a01") + "&password=" + json("other")).ok().getAsJsonObject();
		assertFalse(wrong.get("sussess").getAsBoolean());
	}

	@Test
	public void anOrderOpensOnAFreeSeatOnly() throws IOException {
		shop();
		JsonObject order = openOrder(seat1, 2);

		assertEquals(area.getId(), order.get("areaId").getAsString());
		// The new order's totalpayId leads to its bill, which 1302 reports with status 1.
		JsonObject bill = post("m=1302&totalPayId=" + json(order.get("totalpayId"))).ok().getAsJsonObject();
		assertEquals(1, bill.get("status").getAsInt());
		// The first seat in the 1307 list is seat1, which now carries the order's two people.
		JsonObject seat = post("m=1307").ok().getAsJsonArray().get(0).getAsJsonObject();
		assertEquals(seat1.getId(), seat.get("id").getAsString());
		assertEquals(2, seat.get("peopleCount").getAsInt());

		JsonObject again = new JsonObject();
		again.addProperty("seatId", seat1.getId());
		// Opening a second order on the same seat is refused with status 500.
		Reply refused = post("m=1002&order=" + json(again) + "&bookType=1&operatorId=" + json(cashier.getId()));
		assertEquals(500, refused.status);
		assertTrue(refused.body, refused.body.contains("当前桌已开桌"));
	}

	@Test
	public void dishesSentFromAPadReachTheKitchen() throws IOException {
		shop();
		JsonObject order = openOrder(seat1, 2);
		String orderId = order.get("id").getAsString();

		// Two fish at price 20: the confirmed dish has the normal status and fee 2 × 20 = 40.
		JsonObject dish = sendDish(orderId, 2);

		assertEquals(Instance.STATUS_NORMAL.intValue(), dish.get("status").getAsInt());
		assertEquals(40.0, dish.get("fee").getAsDouble(), 0.001);
		// The kitchen ticket goes to the pantry linked to the dish's produce plan through the
		// PantryPlan stored in shop().
		JsonObject ticket = post("m=1204&orderId=" + json(orderId)).ok().getAsJsonArray().get(0).getAsJsonObject();
		assertEquals(pantry.getId(), ticket.get("pantryPointId").getAsString());
		JsonObject waiting = post("m=1201&pantryPointId=" + json(pantry.getId())).ok().getAsJsonObject();
		assertEquals(1, waiting.get("count").getAsInt());
		assertEquals(1, post("m=1203").ok().getAsJsonArray().size());
		// The bill preview has no discount yet, so its final amount equals the dish fee of 40.
		JsonObject preview = post("m=1501&totalPayId=" + json(order.get("totalpayId"))).ok().getAsJsonObject();
		assertEquals(40.0, preview.get("finalAmount").getAsDouble(), 0.001);
	}

	@Test
	public void waitingDishesAreFiredAndUrged() throws IOException {
		shop();
		String orderId = openOrder(seat1, 2).get("id").getAsString();
		// Stored directly in the waiting-to-send status, as a pad's order screen keeps it, so 1003
		// has a dish to fire.
		Instance dish = waitingDish(orderId);

		// Firing the order (1003) moves its waiting dish to the normal status.
		post("m=1003&orderId=" + json(orderId) + "&operatorId=" + json(cashier.getId())).ok();
		assertEquals(Instance.STATUS_NORMAL, stored(dish).getStatus());

		JsonObject urged = post("m=1004&orderId=" + json(orderId) + "&operatorId=" + json(cashier.getId())).ok()
				.getAsJsonObject();
		assertEquals(orderId, urged.get("id").getAsString());
		// Urging one dish by id (1105), after urging the whole order (1004), should put both kinds
		// of messages on the pantry's list read by 1202.
		post("m=1105&instanceIds=" + json(new String[] { dish.getId() }) + "&operatorId=" + json(cashier.getId())).ok();
		JsonArray messages = post("m=1202&pantryPointId=" + json(pantry.getId())).ok().getAsJsonArray();
		assertTrue(messages.toString(), messages.toString().contains("整单催菜"));
		assertTrue(messages.toString(), messages.toString().contains(fish.getName()));
	}

	@Test
	public void aSentDishChangesQuantityAndPriceAWaitingOneItsDetails() throws IOException {
		shop();
		String orderId = openOrder(seat1, 2).get("id").getAsString();
		String sent = sendDish(orderId, 2).get("id").getAsString();

		// 1103 sets the sent dish to 3, and 1106 sets its price to 18, so the fee becomes 3 × 18 =
		// 54.
		post("m=1103&instanceId=" + json(sent) + "&buyNumber=3&accountNumber=3&operatorId=" + json(cashier.getId())).ok();
		post("m=1106&instanceId=" + json(sent) + "&newPrice=18&memo=" + json("熟客") + "&operatorId="
				+ json(cashier.getId())).ok();
		JsonObject dish = post("m=1303&orderId=" + json(orderId)).ok().getAsJsonArray().get(0).getAsJsonObject();
		assertEquals(3.0, dish.get("num").getAsDouble(), 0.001);
		assertEquals(54.0, dish.get("fee").getAsDouble(), 0.001);

		// 1104 edits details only for a dish still waiting: it is refused for the sent dish and
		// accepted for a waiting one.
		Reply refused = post(details(sent, "辣"));
		assertEquals(500, refused.status);
		assertTrue(refused.body, refused.body.contains("不是待确认状态"));
		Instance waiting = waitingDish(orderId);
		post(details(waiting.getId(), "辣")).ok();
		assertEquals("辣", stored(waiting).getTaste());
		// The number 2 sent by details() matches the waiting dish's stored 2, so the quantity is
		// unchanged.
		assertEquals(2.0, stored(waiting).getNum(), 0.001);
	}

	private String details(String instanceId, String taste) throws IOException {
		// Empty make, spec and worker ids are sent as empty JSON strings; isWait is sent as 0 and
		// not as JSON.
		return "m=1104&instanceId=" + json(instanceId) + "&number=2&accountNumber=2&makeId=" + json("")
				+ "&makeName=" + json("") + "&specId=" + json("") + "&taste=" + json(taste)
				+ "&isLimit=false&isGiving=false&operatorId=" + json(cashier.getId()) + "&isWait=0";
	}

	@Test
	public void aReturnedDishNeedsThePermissionWhenTheMenuSaysSo() throws IOException {
		shop();
		// The flag is set both on the menu and on the already stored dish row, since the dish
		// keeps a copy of its own.
		fish.setIsBackAuth(Base.TRUE);
		fish.saveProtocol();
		String orderId = openOrder(seat1, 2).get("id").getAsString();
		String dishId = sendDish(orderId, 2).get("id").getAsString();
		Instance dish = Platform.getBeanFactory().getBean(IBaseService.class).get(Instance.class, dishId);
		dish.setIsBackAuth(Base.TRUE);
		dish.saveProtocol();

		Reply refused = post(returnDish(dishId));
		assertEquals(500, refused.status);
		assertTrue(refused.body, refused.body.contains("没有退菜权限"));

		// With no value, grant gives the permission through a role. Returning one of the two
		// leaves a quantity of 1.
		grant(cashier, "INSTANCEBACK", null);
		assertTrue(post(returnDish(dishId)).ok().getAsBoolean());
		assertEquals(1.0, stored(dish).getNum(), 0.001);
	}

	private String returnDish(String dishId) throws IOException {
		return "m=1102&instanceId=" + json(dishId) + "&buyNumber=1&accountNumber=1&memo=" + json("凉了")
				+ "&operatorId=" + json(cashier.getId());
	}

	@Test
	public void aKitchenTicketIsBoundToAPagerCardAndFinished() throws IOException {
		shop();
		String orderId = openOrder(seat1, 2).get("id").getAsString();
		sendDish(orderId, 2);
		String ticket = post("m=1204&orderId=" + json(orderId)).ok().getAsJsonArray().get(0).getAsJsonObject()
				.get("id").getAsString();

		// Searching the pantry's tickets by the dish name finds the order's one ticket.
		JsonObject found = post("m=1206&pantryPointId=" + json(pantry.getId()) + "&keyword=" + json("鱼")
				+ "&pageNum=1&pageSize=10&opUserId=" + json(cashier.getId())).ok().getAsJsonObject();
		assertEquals(ticket, found.getAsJsonArray("records").get(0).getAsJsonObject().get("id").getAsString());

		// Binding card C1 to the ticket (1207) lets 1209 find the ticket by the card, with the
		// order's two people.
		JsonObject bound = post("m=1207&instanceGetBillId=" + json(ticket) + "&cardNo=" + json("C1") + "&isForce=false")
				.ok().getAsJsonObject();
		assertTrue(bound.get("success").getAsBoolean());
		JsonObject byCard = post("m=1209&cardNo=" + json("C1") + "&status=2").ok().getAsJsonObject();
		assertEquals(ticket, byCard.getAsJsonObject("instanceGetBill").get("id").getAsString());
		assertEquals(2, byCard.get("peopleCount").getAsInt());
		assertEquals(2, post("m=1210&instanceGetBillId=" + json(ticket)).ok().getAsJsonArray().size());
		JsonObject again = post("m=1208&instanceGetBillId=" + json(ticket) + "&isForce=false").ok().getAsJsonObject();
		assertFalse(again.get("success").getAsBoolean());

		// With time 0 the older-ticket list (1205) holds the one ticket of this order.
		JsonObject old = post("m=1205&pantryPointId=" + json(pantry.getId()) + "&time=0&pageNum=1&pageSize=10").ok()
				.getAsJsonObject();
		assertEquals(1, old.get("recordCount").getAsInt());

		// the order is cancelled: the card is bound to a ticket of the next table and found there
		post("m=1005&orderId=" + json(orderId) + "&memo=" + json("走了") + "&operatorId=" + json(cashier.getId())).ok();
		// After the cancel, the same card binds to the new order's ticket, and lookup by card now
		// gives that ticket and its three people.
		String next = openOrder(seat2, 3).get("id").getAsString();
		sendDish(next, 1);
		String nextTicket = post("m=1204&orderId=" + json(next)).ok().getAsJsonArray().get(0).getAsJsonObject()
				.get("id").getAsString();
		assertTrue(post("m=1207&instanceGetBillId=" + json(nextTicket) + "&cardNo=" + json("C1") + "&isForce=false")
				.ok().getAsJsonObject().get("success").getAsBoolean());
		byCard = post("m=1209&cardNo=" + json("C1") + "&status=2").ok().getAsJsonObject();
		assertEquals(nextTicket, byCard.getAsJsonObject("instanceGetBill").get("id").getAsString());
		assertEquals(3, byCard.get("peopleCount").getAsInt());
	}

	@Test
	public void ordersAreMergedEditedCancelledAndSeatsCleared() throws IOException {
		shop();
		String target = openOrder(seat1, 2).get("id").getAsString();
		String source = openOrder(seat2, 3).get("id").getAsString();
		String other = openOrder(seat3, 1).get("id").getAsString();
		// Only the source order has a dish, so after the merge (1006) the target shows exactly
		// that one dish.
		sendDish(source, 1);

		post("m=1006&soruceOrderId=" + json(source) + "&targetOrderId=" + json(target) + "&operatorId="
				+ json(cashier.getId())).ok();
		assertEquals(1, post("m=1303&orderId=" + json(target)).ok().getAsJsonArray().size());
		assertEquals(Order.STATUS_MERGE, order(source).getStatus());
		// 1010 merges a list of orders into the target. Afterwards 1001 lists only the target as
		// open.
		post("m=1010&sourceOrders=" + json(new String[] { other }) + "&targetOrderId=" + json(target)
				+ "&operatorId=" + json(cashier.getId())).ok();
		assertEquals(1, post("m=1001").ok().getAsJsonArray().size());

		// The edit (1007) moves the target to seat2 with four people. Empty fee-plan and menu-time
		// ids are sent as empty JSON strings.
		JsonObject edited = post("m=1007&orderId=" + json(target) + "&seatId=" + json(seat2.getId())
				+ "&peopleNum=4&memo=" + json("靠窗") + "&feePlanId=" + json("") + "&menuTimeId=" + json("")
				+ "&isWait=0&isPrint=1&operatorId=" + json(cashier.getId())).ok().getAsJsonObject();
		assertEquals(seat2.getId(), edited.get("seatId").getAsString());
		assertEquals(4, edited.get("peopleCount").getAsInt());
		for (JsonElement seat : post("m=1307").ok().getAsJsonArray()) {
			JsonObject status = seat.getAsJsonObject();
			// After the move, only seat2 holds an order (orderNum 1, status 2); the other seats
			// show orderNum 0 and status 1.
			boolean taken = seat2.getId().equals(status.get("id").getAsString());
			assertEquals(status.toString(), taken ? 1 : 0, status.get("orderNum").getAsInt());
			assertEquals(status.toString(), taken ? 2 : 1, status.get("status").getAsInt());
		}

		post("m=1005&orderId=" + json(target) + "&memo=" + json("走了") + "&operatorId=" + json(cashier.getId())).ok();
		assertEquals(Order.STATUS_CANCEL, order(target).getStatus());
		// Clearing seat1 (1009) leaves it with 0 people. The cancelled target was the last open
		// order, so no seat counts an order.
		JsonObject cleared = post("m=1009&seatId=" + json(seat1.getId())).ok().getAsJsonObject();
		assertEquals(0, cleared.get("peopleCount").getAsInt());
		for (JsonElement seat : post("m=1307").ok().getAsJsonArray()) {
			assertEquals(0, seat.getAsJsonObject().get("orderNum").getAsInt());
		}
	}

	@Test
	public void discountsStayWithinTheUsersLimits() throws IOException {
		shop();
		JsonObject order = openOrder(seat1, 2);
		String bill = order.get("totalpayId").getAsString();
		String dish = sendDish(order.get("id").getAsString(), 2).get("id").getAsString();

		// The dish fee is 40. Without a discount permission, a 90 whole-bill ratio is refused as
		// out of range.
		Reply refused = post(discountAll(bill, 90));
		assertEquals(500, refused.status);
		assertTrue(refused.body, refused.body.contains("不在范围内"));

		// A valued permission: the value "80" is the cashier's ratio limit under code 0002.
		grant(cashier, "0002", "80");
		post(discountAll(bill, 90)).ok();
		// 40 × 0.9 = 36 for the whole bill.
		assertEquals(36.0, finalAmount(bill), 0.001);
		// A per-dish ratio of 80 gives 32 = 40 × 0.8, so it replaces the bill ratio of 90 rather
		// than compounding it (36 × 0.8 would be 28.8).
		post("m=1503&totalPayId=" + json(bill) + "&instanceIds=" + json(new String[] { dish })
				+ "&ratio=80&isForce=false&agioReason=" + json("熟客") + "&operatorId=" + json(cashier.getId())).ok();
		assertEquals(32.0, finalAmount(bill), 0.001);
		// 70 is below the limit of 80, so it is refused again.
		assertEquals(500, post(discountAll(bill, 70)).status);

		// A plan that needs authority, with a 50 detail on the dish's kind; it is refused until a
		// UserDiscountPlan links it to the cashier.
		DiscountPlan plan = store(new DiscountPlan(), p -> {
			p.setName("半价");
			p.setRatio(50.0);
			p.setIsAuthority(Base.TRUE);
		});
		store(new DiscountDetail(), d -> {
			d.setDiscountPlanId(plan.getId());
			d.setKindMenuId(kindMenu.getId());
			d.setRatio(50.0);
		});
		Reply noPlan = post(discountPlan(bill, plan));
		assertEquals(500, noPlan.status);
		assertTrue(noPlan.body, noPlan.body.contains("没有该打折方案的操作权限"));
		store(new UserDiscountPlan(), u -> {
			u.setUserId(cashier.getId());
			u.setDiscountPlanId(plan.getId());
		});
		post(discountPlan(bill, plan)).ok();
		// The plan applies 50 to the fish's kind: 40 × 0.5 = 20.
		assertEquals(20.0, finalAmount(bill), 0.001);
	}

	private String discountAll(String bill, int ratio) throws IOException {
		return "m=1502&totalPayId=" + json(bill) + "&ratio=" + ratio + "&isForce=false&agioReason=" + json("熟客")
				+ "&operatorId=" + json(cashier.getId());
	}

	private String discountPlan(String bill, DiscountPlan plan) throws IOException {
		return "m=1504&totalPayId=" + json(bill) + "&discountPlanId=" + json(plan.getId())
				+ "&isForce=false&agioReason=" + json("") + "&operatorId=" + json(cashier.getId());
	}

	private double finalAmount(String bill) throws IOException {
		// Reads the bill preview (1501) and returns only its final amount.
		return post("m=1501&totalPayId=" + json(bill)).ok().getAsJsonObject().get("finalAmount").getAsDouble();
	}

	@Test
	public void printersSetMealsAndSoldOutDishesAreListed() throws IOException {
		shop();
		// The shop has one printer, so it is the first in the list.
		assertEquals(printer.getId(), post("m=1601").ok().getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString());
		assertEquals(printer.getName(), post("m=1602&printerId=" + json(printer.getId())).ok().getAsJsonObject()
				.get("name").getAsString());

		Menu suit = store(new Menu(), m -> {
			m.setName("双人餐");
			m.setPrice(50.0);
			m.setIsTwoAccount(Base.FALSE);
			m.setMemberPrice(45.0);
			m.setKindMenuId(kindMenu.getId());
		});
		// The rule row shares the meal's id; child count 2 limits the meal to two child dishes.
		SuitMenuProp mealRule = new SuitMenuProp();
		mealRule.setId(suit.getId());
		store(mealRule, p -> p.setChildCount(2));
		// A required child of one fish, so ordering the meal also adds the fish.
		store(new SuitMenuDetail(), d -> {
			d.setSuitMenuId(suit.getId());
			d.setDetailMenuId(fish.getId());
			d.setName(fish.getName());
			d.setNum(1.0);
			d.setIsRequired(Base.TRUE);
			d.setSortCode(1);
		});
		String orderId = openOrder(seat1, 2).get("id").getAsString();
		JsonObject meal = post("m=1701&orderId=" + json(orderId) + "&suitMenuId=" + json(suit.getId())
				+ "&buyNum=1&taste=" + json("") + "&isGive=false&isLimit=false&workerId=" + json("") + "&operatorId="
				+ json(cashier.getId())).ok().getAsJsonObject();
		assertEquals(Instance.KIND_SUIT.intValue(), meal.get("kind").getAsInt());
		// the meal's own price plus its required dishes
		assertEquals(70.0, meal.get("fee").getAsDouble(), 0.001);

		// the register's own screen adds a dish to the meal and takes it out again
		ISuitInstanceService meals = Platform.getBeanFactory().getBean(ISuitInstanceService.class);
		String mealId = meal.get("id").getAsString();
		// The second fish brings the meal to two children, its limit, so the next add must throw
		// the limit error.
		Instance child = meals.addChildInstance(mealId, fish.getId(), 1.0, 1.0, null, null, null, null, false, null,
				cashier.getId());
		assertEquals(mealId, child.getParentId());
		assertEquals(2, meals.getInstanceDetails(orderId, mealId).length);
		KindMenuVO[] mealKinds = meals.querySuitTotal(mealId);
		assertEquals(kindMenu.getName(), mealKinds[0].getName());
		assertEquals(2, mealKinds[0].getMcount().intValue());
		try {
			meals.addChildInstance(mealId, fish.getId(), 1.0, 1.0, null, null, null, null, false, null, cashier.getId());
			fail();
		} catch (BizException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("子菜总数限制为:2"));
		}
		// Removing the added child leaves only the required fish in the kind count.
		meals.removeChildInstance(child.getId(), 1.0, 1.0, cashier.getId());
		assertEquals(1, meals.querySuitTotal(mealId)[0].getMcount().intValue());

		assertEquals(0, post("m=1801").ok().getAsJsonArray().size());
		// Until a balance of 0 is saved for the fish with mode 2, the sold-out list (1801) is
		// empty.
		Platform.getBeanFactory().getBean(IMenuBalanceService.class).saveOrUpdate(fish.getId(), 0.0, (short) 2);
		JsonArray soldOut = post("m=1801").ok().getAsJsonArray();
		assertEquals(fish.getId(), soldOut.get(0).getAsJsonObject().get("menuId").getAsString());
	}

	@Test
	public void aSetMealsNewCountTakesItsDishSoldByTwoUnitsFromStockByTheOrderedCount() throws IOException {
		shop();
		Menu crab = store(new Menu(), m -> {
			m.setName("蟹");
			m.setPrice(50.0);
			m.setKindMenuId(kindMenu.getId());
			// The crab is sold by two units; it is added as a child with ordered count 1.0 and
			// billed count 1.5.
			m.setIsTwoAccount(Base.TRUE);
		});
		Menu suit = store(new Menu(), m -> {
			m.setName("蟹宴");
			m.setPrice(50.0);
			m.setKindMenuId(kindMenu.getId());
		});
		SuitMenuProp mealRule = new SuitMenuProp();
		mealRule.setId(suit.getId());
		// A child count of 0 still lets addChildInstance add the crab below.
		store(mealRule, p -> p.setChildCount(0));
		String orderId = openOrder(seat1, 2).get("id").getAsString();
		String mealId = post("m=1701&orderId=" + json(orderId) + "&suitMenuId=" + json(suit.getId())
				+ "&buyNum=1&taste=" + json("") + "&isGive=false&isLimit=false&workerId=" + json("") + "&operatorId="
				+ json(cashier.getId())).ok().getAsJsonObject().get("id").getAsString();
		Platform.getBeanFactory().getBean(ISuitInstanceService.class).addChildInstance(mealId, crab.getId(), 1.0, 1.5,
				null, null, null, null, false, null, cashier.getId());
		IMenuBalanceService stock = Platform.getBeanFactory().getBean(IMenuBalanceService.class);
		// The stock of 10 counts by the ordered unit.
		stock.saveOrUpdate(crab.getId(), 10.0, MenuBalance.MODE_BY_BUY);

		// Raising the meal from 1 to 2 takes one more crab by its ordered count of 1.0, not the
		// billed 1.5: 10 − 1 × (2 − 1) = 9.
		post("m=1103&instanceId=" + json(mealId) + "&buyNumber=2&accountNumber=2&operatorId=" + json(cashier.getId())).ok();
		assertEquals(9.0, stock.getMenuBalanceByMenuId(crab.getId()).getBalanceNum(), 0.001);
	}

	@Test
	public void kitchenMessagesStillComeWhenTheOldSeatIsGone() throws IOException {
		shop();
		String orderId = openOrder(seat1, 2).get("id").getAsString();
		sendDish(orderId, 1);
		// The order is moved from seat1 to seat2 first, so the kitchen gets a table-change message
		// that names seat1 as the old seat.
		post("m=1007&orderId=" + json(orderId) + "&seatId=" + json(seat2.getId()) + "&peopleNum=2&memo=" + json("")
				+ "&feePlanId=" + json("") + "&menuTimeId=" + json("") + "&isWait=0&isPrint=1&operatorId="
				+ json(cashier.getId())).ok();
		// the shop removed the table the guests left
		Platform.getDbHelper().getDatabase().delete("SEAT", "ID=?", new String[] { seat1.getId() });

		JsonArray messages = post("m=1202&pantryPointId=" + json(pantry.getId())).ok().getAsJsonArray();
		// The message is built even though seat1's row was deleted straight from the database; it
		// names the new table 2.
		assertTrue(messages.toString(), messages.toString().contains("换桌到2"));
	}

	@Test
	public void theKitchenLineOfADishSoldByTwoUnitsShowsBoth() throws IOException {
		shop();
		Menu crab = store(new Menu(), m -> {
			m.setName("蟹");
			m.setPrice(50.0);
			m.setKindMenuId(kindMenu.getId());
			m.setIsRatio(Base.TRUE);
			m.setIsTwoAccount(Base.TRUE);
			m.setBuyAccount("只");
			m.setAccount("斤");
		});
		String orderId = openOrder(seat1, 2).get("id").getAsString();
		// Ordered count 1.0 and billed count 1.5, with their units set on the dish, as the pad
		// would.
		Instance dish = padDish(orderId, crab, 1.0, 1.5);
		dish.setUnit("只");
		dish.setAccountUnit("斤");
		post("m=1101&instanceList=" + json(new Instance[] { dish }) + "&operatorId=" + json(cashier.getId())).ok();
		String ticket = post("m=1204&orderId=" + json(orderId)).ok().getAsJsonArray().get(0).getAsJsonObject().get("id")
				.getAsString();

		String line = Platform.getBeanFactory().getBean(IKitchenService.class).getPrintMessage(ticket);
		// The printed line shows both counts with their units between bars.
		assertTrue(line, line.contains("|1.0只1.5斤|"));
	}

	@Test
	public void anUnknownCodeIsRefused() throws IOException {
		// A code with no handler answers 500 with the server's refusal text.
		Reply reply = post("m=9999");
		assertEquals(500, reply.status);
		assertTrue(reply.body, reply.body.contains("不支持的操作"));
	}

	/** A dish waiting to be sent, as the pad's order screen stores it. */
	private Instance waitingDish(String orderId) {
		// The fee is stored as 2 × 20 = 40, as if a pad had priced the dish, because the store
		// bypasses the service.
		return store(new Instance(), d -> {
			d.setOrderId(orderId);
			d.setMenuId(fish.getId());
			d.setName(fish.getName());
			d.setKindMenuId(kindMenu.getId());
			d.setProdPlanId(producePlan.getId());
			d.setNum(2.0);
			d.setAccountNum(2.0);
			d.setPrice(fish.getPrice());
			d.setFee(40.0);
			d.setKind(Instance.KIND_NORMAL);
			d.setStatus(Instance.STATUS_WAIT_SEND);
			d.setIsRatio(Base.TRUE);
			d.setIsWait(Base.FALSE);
		});
	}

	/** Grants the user the permission (a valued one under its code, as the shop server keeps it). */
	private static void grant(User user, String code, String value) {
		// A valued permission becomes a UserExtraAction whose action id is the code itself.
		// Otherwise an Action row is linked to the user through a role id made from the code; no
		// role row is stored.
		if (value != null) {
			store(new UserExtraAction(), u -> {
				u.setUserId(user.getId());
				u.setActionId(code);
				u.setVal(value);
			});
		} else {
			Action action = store(new Action(), a -> a.setCode(code));
			String role = "ROLE-" + code;
			store(new RoleAction(), r -> {
				r.setRoleId(role);
				r.setActionId(action.getId());
			});
			store(new UserRole(), r -> {
				r.setRoleId(role);
				r.setUserId(user.getId());
			});
		}
	}

	private static Instance stored(Instance dish) {
		// Re-reads the dish from the database, so assertions see what the service wrote and not
		// the test's own copy.
		return Platform.getBeanFactory().getBean(IBaseService.class).get(Instance.class, dish.getId());
	}

	private static Order order(String id) {
		return Platform.getBeanFactory().getBean(IBaseService.class).get(Order.class, id);
	}

	private static Order order(Short status, int code) {
		// Stored with a status and code but no seat, which is enough for the order list and the
		// cancel checks.
		return store(new Order(), o -> {
			o.setStatus(status);
			o.setCode(code);
			o.setCreateTime(System.currentTimeMillis());
		});
	}
}
