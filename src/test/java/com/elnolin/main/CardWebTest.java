/*
 * Integration tests that drive the back-office card actions of a running web server over HTTP and
 * read each JSON reply with Gson. One server, one gold card kind and its single stored-value rule
 * (10 for each full 100) are set up once and shared by every test. Each test therefore issues
 * cards under its own codes (M…, C…, E… and so on), so they do not collide in the shared database.
 * Cards are created through newCard, whose fixed pay, pre-fee and pledge values drive the balances
 * asserted after opening. Two tests call the Hessian card service as a shop server would, signing
 * each call with an MD5 over the entity id plus a fixed suffix.
 */
package com.elnolin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caucho.hessian.client.HessianProxyFactory;
import com.elnolin.card.service.ICardClientManager;
import com.elnolin.card.bo.CardDetail;
import com.elnolin.eatery.utils.MD5;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The member cards of the back office (/manager/card) in the running web server: card kinds and
 * their stored-value rules, cards issued one by one and in batches, opened for a member, topped
 * up, given points, lost, changed, deactivated and destroyed, received and recycled; members, also
 * imported from xls; cards looked up by the shop servers over Hessian.
 */
public class CardWebTest {

	/**
	 * Server shared by all tests; stop only stops it if start got far enough to create it.
	 */
	private static WebServerRun run;

	/**
	 * Id of the gold kind made in start; newCard and most assertions depend on it.
	 */
	private static String kindId;

	/**
	 * The shop must be initialised before the admin can log in, and the kind must exist before its
	 * rule, since the rule is saved against kindId. The kind's pledge of 10 is subtracted when a
	 * card is opened.
	 */
	@BeforeClass
	public static void start() throws Exception {
		run = new WebServerRun();
		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "会员店", "shopSpell", "HYD",
				"adminName", "admin", "adminPwd", "secret");
		run.post("/manager/admin/login.action", "username", "admin", "password", "secret");
		post("/manager/card/kindCard!save.action", "kindCard.name", "金卡", "kindCard.mode", "3",
				"kindCard.ratio", "90", "kindCard.pledge", "10", "kindCard.isApply", "0");
		// The kind list is expected to hold just this kind at this point, so its first entry is
		// taken as the gold kind.
		kindId = first(post("/manager/card/kindCard!list.action"), "kindCards").get("id").getAsString();
		post("/manager/card/moneyRule!save.action", "moneyRule.kindCardId", kindId, "moneyRule.condition", "100",
				"moneyRule.rule", "10");
	}

	@AfterClass
	public static void stop() throws Exception {
		if (run != null) {
			run.stop();
		}
	}

	/**
	 * findRule gives the gift for a paid amount: 250 holds the condition 100 twice, so 2 x 10 =
	 * 20.
	 */
	@Test
	public void kindsAndStoredValueRulesGiveTheGiftOfATopUp() throws Exception {
		JsonObject kind = first(post("/manager/card/kindCard!list.action"), "kindCards");
		assertEquals("金卡", kind.get("name").getAsString());
		JsonObject rule = first(post("/manager/card/moneyRule!list.action"), "moneyRules");
		assertEquals(kindId, rule.get("kindCardId").getAsString());
		// 250 reaches the condition 100 twice: 2 x 10
		assertEquals(20.0, post("/manager/card/charge!findRule.action", "id", kindId, "condition", "250")
				.get("rule").getAsDouble(), 0.001);
	}

	/**
	 * A kind that has a card cannot be removed, and a rule can no longer be saved for it (code
	 * 402). A kind without cards is removed together with its rules.
	 */
	@Test
	public void kindWithCardsIsKeptAndAnUnusedOneGoesWithItsRules() throws Exception {
		newCard("M001");
		assertEquals("MULTI_000258", post("/manager/card/kindCard!remove.action", "ids", kindId).get("message")
				.getAsString());
		assertEquals(402, post("/manager/card/moneyRule!save.action", "moneyRule.kindCardId", kindId,
				"moneyRule.condition", "100", "moneyRule.rule", "5").get("code").getAsInt());

		String unused = post("/manager/card/kindCard!save.action", "kindCard.name", "铜卡", "kindCard.mode", "1",
				"kindCard.isApply", "0").getAsJsonObject("kindCard").get("id").getAsString();
		post("/manager/card/moneyRule!save.action", "moneyRule.kindCardId", unused, "moneyRule.condition", "50",
				"moneyRule.rule", "5");
		// After this, every rule left in the list must belong to the gold kind, which shows the
		// copper kind's rule went with it.
		post("/manager/card/kindCard!remove.action", "ids", unused);
		assertTrue(post("/manager/card/kindCard!find.action", "id", unused).get("kindCard").isJsonNull());
		for (JsonElement rule : post("/manager/card/moneyRule!list.action").getAsJsonArray("moneyRules")) {
			assertEquals(kindId, rule.getAsJsonObject().get("kindCardId").getAsString());
		}
	}

	/**
	 * The batch joins codeFirst, a number from codeBegin to codeEnd kept at the same width, and
	 * codeLast. Numbers containing inCodeNotStr are skipped. Here D01..D05 without D04 gives the
	 * four cards counted below.
	 */
	@Test
	public void batchIssueSkipsExcludedNumbersAndRefusesAUsedCode() throws Exception {
		newCard("C001");
		post("/manager/card/card!batchSave.action", "card.kindCardId", kindId, "card.status", "0",
				"card.getStatus", "0", "card.pay", "0", "card.preFee", "0", "codeFirst", "D", "codeLast", "",
				"codeBegin", "01", "codeEnd", "05", "inCodeNotStr", "4");
		JsonObject list = post("/manager/card/cardList!list.action", "currPage", "1", "keyword", "D0");
		assertEquals(4, list.getAsJsonArray("cards").size());
		assertEquals("金卡", list.getAsJsonArray("cards").get(0).getAsJsonObject().get("kindCardName").getAsString());

		// C001 already exists, so saving it again is refused with 402.
		JsonObject refused = post("/manager/card/card!save.action", "card.code", "C001", "card.kindCardId", kindId,
				"card.status", "0", "card.getStatus", "0");
		assertEquals(402, refused.get("code").getAsInt());
		assertEquals("MULTI_000413", refused.get("message").getAsString());
		// The export reply carries the URL of a generated xls file, not the file itself.
		assertTrue(post("/manager/card/cardList!export.action").get("requestUrl").getAsString().endsWith(".xls"));
	}

	/**
	 * Opening traces newCard's values through the kind's pledge and rule: pre-fee 120, plus
	 * realPay 210 minus pledge 10 minus pay 100, plus the gift of 10 gives 230.
	 */
	@Test
	public void openedCardOfAMemberIsToppedUpAndGivenPoints() throws Exception {
		String id = newCard("E001");
		JsonObject card = post("/manager/card/activate!activate.action", "id", id, "customer.name", "张三",
				"customer.mobile", "13900000001", "realPay", "210").getAsJsonObject("card");
		// pre-fee 120 + (210 - pledge 10 - pay 100) + gift 10 for the 100 over
		assertEquals(230.0, card.get("balance").getAsDouble(), 0.001);

		// Action 1 is a top-up. The 450 asserted below is 230 plus the 200 paid, so no gift is
		// counted on this top-up.
		post("/manager/card/charge!save.action", "moneyFlow.cardId", id, "moneyFlow.action", "1", "moneyFlow.pay",
				"200");
		// Action 3 on a degree flow grants 50 points without touching the balance.
		post("/manager/card/giftDegree!save.action", "degreeFlow.cardId", id, "degreeFlow.num", "50",
				"degreeFlow.action", "3");
		JsonObject found = first(post("/manager/card/cardList!queryCardByCode.action", "keyword", "E001"), "cards");
		assertEquals(450.0, found.get("balance").getAsDouble(), 0.001);
		assertEquals(50.0, found.get("degree").getAsDouble(), 0.001);
		assertEquals("张三", found.get("customerName").getAsString());
		// opening and top-up
		assertEquals(2, post("/manager/card/charge!findCard.action", "id", id).getAsJsonArray("moneyFlows").size());

		// a second top-up reversed: the balance as before it
		String topUp = post("/manager/card/charge!save.action", "moneyFlow.cardId", id, "moneyFlow.action", "1",
				"moneyFlow.pay", "100").getAsJsonObject("moneyFlow").get("id").getAsString();
		// Action 3 on a money flow reverses the flow named by relationId, so the balance falls
		// back to 450.
		post("/manager/card/charge!save.action", "moneyFlow.cardId", id, "moneyFlow.action", "3", "moneyFlow.relationId",
				topUp);
		assertEquals(450.0, post("/manager/card/card!find.action", "id", id).getAsJsonObject("card").get("balance")
				.getAsDouble(), 0.001);
		// created, bound to the member, opened
		JsonObject operations = post("/manager/card/cardList!find.action", "currPage", "1", "id", id);
		// The history counts three operations, and the reversed top-up is not among them.
		assertEquals(3, operations.get("page").getAsJsonObject().get("recordCount").getAsInt());
		// newest first: the first operation is the card's creation (1)
		JsonObject created = operations.getAsJsonArray("cardLists").get(2).getAsJsonObject();
		assertEquals(id, created.get("cardId").getAsString());
		assertEquals(1, created.get("action").getAsInt());
	}

	/**
	 * Lost, change, deactivate and destroy are chained on one card, and each step relies on the
	 * state the one before it left.
	 */
	@Test
	public void cardIsLostFoundChangedDeactivatedAndDestroyed() throws Exception {
		String id = newCard("F001");
		String other = newCard("F002");
		post("/manager/card/activate!activate.action", "id", id, "realPay", "110");
		// The first lost call marks the card as lost. While it is lost, deactivation is refused
		// with 402.
		post("/manager/card/lost!lost.action", "id", id);
		assertEquals("F001", first(post("/manager/card/lost!list.action", "currPage", "1", "keyword", "F0"), "cards")
				.get("code").getAsString());
		assertEquals(402, post("/manager/card/deactivate!deactivate.action", "id", id, "realPay", "0").get("code")
				.getAsInt());
		// A second lost call on the same card clears the lost state, so the later steps can
		// proceed.
		post("/manager/card/lost!lost.action", "id", id);

		// the card keeps its member and balance under the new card's number
		post("/manager/card/change!change.action", "oldCardId", id, "newCardId", other);
		JsonObject changed = first(post("/manager/card/change!list.action", "currPage", "1", "keyword", "F0"), "cards");
		assertEquals(id, changed.get("id").getAsString());
		assertEquals("F002", changed.get("code").getAsString());

		// Deactivation with realPay 100 returns the card to status 0.
		post("/manager/card/deactivate!deactivate.action", "id", id, "realPay", "100");
		assertEquals(0, post("/manager/card/card!find.action", "id", id).getAsJsonObject("card").get("status")
				.getAsInt());
		post("/manager/card/destory!destory.action", "id", id);
		assertEquals("F002", first(post("/manager/card/destory!list.action", "currPage", "1"), "cards").get("code")
				.getAsString());
	}

	/**
	 * Only G01 and G02 exist, so receiving G01..G03 gives two successes and one error.
	 */
	@Test
	public void cardsAreReceivedByAnOperatorAndRecycled() throws Exception {
		newCard("G01");
		newCard("G02");
		JsonObject receipt = post("/manager/card/getCard!saveBatchGetCard.action", "codeBegin", "01", "codeEnd",
				"03", "codeFirst", "G", "codeLast", "", "operatorId", "waiter1");
		assertEquals(2, receipt.get("successNum").getAsInt());
		assertEquals(1, receipt.get("errorNum").getAsInt());
		assertEquals("waiter1", first(post("/manager/card/getCard!listUser.action"), "operateSubFlows")
				.get("operatorId").getAsString());
		String flow = first(post("/manager/card/getCard!list.action", "type", "3", "id", "waiter1"),
				"operateFlows").get("id").getAsString();
		JsonArray received = post("/manager/card/getCard!listSub.action", "currentpage", "1", "operatorId", "waiter1",
				"id", flow).getAsJsonArray("operateSubFlows");
		Set<String> codes = new HashSet<String>();
		for (JsonElement sub : received) {
			codes.add(sub.getAsJsonObject().get("cardCode").getAsString());
		}
		assertEquals(new HashSet<String>(Arrays.asList("G01", "G02")), codes);

		// Recycling G02 sets its getStatus back to 0 and records one recycle flow of type 3.
		String id = first(post("/manager/card/backCard!listBackCard.action", "keyword", "G02"), "cards").get("id")
				.getAsString();
		post("/manager/card/backCard!saveBackCard.action", "cardId", id);
		assertEquals(0, post("/manager/card/card!find.action", "id", id).getAsJsonObject("card").get("getStatus")
				.getAsInt());
		assertEquals(1, post("/manager/card/backCard!list.action", "type", "3").getAsJsonArray("operateFlows").size());
		// G01 is still received, G02 no longer, G03 does not exist
		JsonObject recycled = post("/manager/card/backCard!saveBatchBackCard.action", "codeBegin", "01", "codeEnd", "03",
				"codeFirst", "G", "codeLast", "");
		assertEquals(1, recycled.get("successNum").getAsInt());
		assertEquals(2, recycled.get("errorNum").getAsInt());
		// a card received at a shop, with no receive flow here, is recycled and listed without a receive time
		String atShop = newCard("G05");
		// Setting GETSTATUS straight in the database marks G05 as received without any receive
		// flow in this server.
		run.executeOnDatabase("update CARD set GETSTATUS = 1 where ID = '" + atShop + "'");
		post("/manager/card/backCard!saveBackCard.action", "cardId", atShop);
		int listed = 0;
		// The recycle detail of every operator is added up, and at least one row must be found,
		// including the card that had no receive flow.
		for (JsonElement back : post("/manager/card/backCard!list.action", "type", "3").getAsJsonArray("operateFlows")) {
			listed += post("/manager/card/backCard!listSub.action", "currentpage", "1", "operatorId",
					back.getAsJsonObject().get("operatorId").getAsString(), "id",
					back.getAsJsonObject().get("id").getAsString()).getAsJsonArray("operateSubFlows").size();
		}
		assertTrue(listed > 0);
	}

	/**
	 * A card saved with status 5 awaits audit. Auditing with 1 sets status 1 and gives it an
	 * activeId, after which removal is refused.
	 */
	@Test
	public void awaitedCardIsAuditedAndOnlyUnusedCardsAreDeleted() throws Exception {
		String awaited = post("/manager/card/card!save.action", "card.code", "J001", "card.kindCardId", kindId,
				"card.status", "5", "card.getStatus", "0").getAsJsonObject("card").get("id").getAsString();
		post("/manager/card/card!audit.action", "ids", awaited, "auditStatus", "1");
		JsonObject audited = post("/manager/card/card!find.action", "id", awaited).getAsJsonObject("card");
		assertEquals(1, audited.get("status").getAsInt());
		assertTrue(audited.has("activeId"));
		assertEquals("MULTI_000477", post("/manager/card/card!remove.action", "ids", awaited).get("message")
				.getAsString());

		String unused = newCard("J002");
		// An unused card can still be edited and removed. The reply to find then holds a JSON null
		// card.
		post("/manager/card/card!update.action", "card.id", unused, "card.pay", "50", "card.preFee", "60");
		assertEquals(60.0, post("/manager/card/card!find.action", "id", unused).getAsJsonObject("card").get("preFee")
				.getAsDouble(), 0.001);
		post("/manager/card/card!remove.action", "ids", unused);
		assertTrue(post("/manager/card/card!find.action", "id", unused).get("card").isJsonNull());
	}

	/**
	 * Saving a member with only a name is refused for lack of a mobile.
	 */
	@Test
	public void memberWithoutMobileIsRefusedAndAStoppedMemberLosesTheCard() throws Exception {
		assertEquals("MULTI_000199", post("/manager/card/customer!save.action", "customer.name", "赵六").get("message")
				.getAsString());
		String id = newCard("K001");
		post("/manager/card/activate!activate.action", "id", id, "customer.name", "赵六", "customer.mobile",
				"13900000004", "realPay", "110");
		// The card's id is passed as ids here, and afterwards the card no longer has a customerId.
		post("/manager/card/customer!stop.action", "ids", id);
		assertTrue(post("/manager/card/card!find.action", "id", id).getAsJsonObject("card").get("customerId")
				.isJsonNull());
	}

	/**
	 * The sign is the MD5 of the card's entityId followed by "ELNOLIN". Cards can be found by code
	 * and members by mobile with it. A sign made without the suffix fails with a RuntimeException
	 * naming MULTI_000193.
	 */
	@Test
	public void shopServersFindTheCardsOfTheirSignedEntityOnly() throws Exception {
		JsonObject card = post("/manager/card/card!save.action", "card.code", "L001", "card.innerCode", "L001",
				"card.kindCardId", kindId, "card.status", "0", "card.getStatus", "0", "card.pay", "0", "card.preFee", "0",
				"card.degree", "0").getAsJsonObject("card");
		post("/manager/card/activate!activate.action", "id", card.get("id").getAsString(), "customer.name", "孙七",
				"customer.mobile", "13900000005", "realPay", "10");
		String entity = card.get("entityId").getAsString();
		String sign = MD5.encode(entity + "ELNOLIN");
		// The Hessian proxy is reached on the same local port as the web actions.
		ICardClientManager cards = (ICardClientManager) new HessianProxyFactory().create(ICardClientManager.class,
				"http://127.0.0.1:" + run.port() + "/manager/remote/hessian/cardClientManager");
		List<CardDetail> found = cards.findCard(entity, sign, "L001", null);
		assertEquals("孙七", found.get(0).getCustomer().getName());
		assertEquals("孙七", cards.findCustomer(entity, sign, "13900000005").get(0).getCname());
		try {
			cards.findCard(entity, MD5.encode(entity), "L001", null);
			fail("a forged sign was accepted");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("MULTI_000193"));
		}
	}

	/**
	 * Two payments of 30 carry the same payId, "pay-P001". The balance falls by 30 only once, so
	 * the second call is not charged again.
	 */
	@Test
	public void aShopServersPaymentWithoutPasswordIsChargedOnceForItsPayId() throws Exception {
		String card = newCard("P001");
		post("/manager/card/activate!activate.action", "id", card, "customer.name", "周八", "customer.mobile",
				"13900000006", "realPay", "10");
		String entity = post("/manager/card/card!find.action", "id", card).getAsJsonObject("card").get("entityId")
				.getAsString();
		double balance = post("/manager/card/card!find.action", "id", card).getAsJsonObject("card").get("balance")
				.getAsDouble();
		ICardClientManager cards = (ICardClientManager) new HessianProxyFactory().create(ICardClientManager.class,
				"http://127.0.0.1:" + run.port() + "/manager/remote/hessian/cardClientManager");
		String sign = MD5.encode(entity + "ELNOLIN");
		cards.payWithoutPwd(entity, sign, entity, card, 30d, "pay-P001", "op1", "收银员");
		cards.payWithoutPwd(entity, sign, entity, card, 30d, "pay-P001", "op1", "收银员");
		assertEquals(balance - 30, post("/manager/card/card!find.action", "id", card).getAsJsonObject("card")
				.get("balance").getAsDouble(), 0.001);
	}

	/**
	 * The birthday search compares only month and day: 12-20 lies between 12-19 and 12-21 whatever
	 * the year. The updated mobile is the one returned.
	 */
	@Test
	public void membersAreKeptBoundToCardsFoundByBirthdayExportedAndDeleted() throws Exception {
		String member = post("/manager/card/customer!save.action", "customer.name", "李四", "customer.mobile",
				"13900000002", "customer.birthday", "1990-12-20").getAsJsonObject("customer").get("id").getAsString();
		post("/manager/card/customer!update.action", "customer.id", member, "customer.name", "李四",
				"customer.mobile", "13900000009", "customer.birthday", "1990-12-20");
		JsonObject birthdays = post("/manager/card/customer!listByBirthPager.action", "currPage", "1", "beginDay",
				"12-19", "endDay", "12-21");
		assertEquals("13900000009", first(birthdays, "customers").get("mobile").getAsString());
		assertTrue(post("/manager/card/customer!export.action").get("requestUrl").getAsString().endsWith(".xls"));

		String card = newCard("N001");
		// connect binds an existing member to the card without opening it again. Removing that
		// member clears the card's customerId.
		post("/manager/card/activate!connect.action", "id", card, "customer.id", member, "customer.name", "李四");
		assertEquals(member, post("/manager/card/card!find.action", "id", card).getAsJsonObject("card")
				.get("customerId").getAsString());
		post("/manager/card/customer!remove.action", "ids", member);
		assertTrue(post("/manager/card/card!find.action", "id", card).getAsJsonObject("card").get("customerId")
				.isJsonNull());
	}

	/**
	 * One valid system cover is inserted. The kind list must still return at least one kind, with
	 * first failing on an empty array.
	 */
	@Test
	public void kindsAreListedWhileFewerThanSixSystemCoversExist() throws Exception {
		run.executeOnDatabase("insert into CARDSYSCOVER (ID, ISVALID, LASTVER, ATTACHMENTID) values ('cover1', 1, 0, 'a1')");
		// the kind without a cover of its own is listed, with no default cover
		first(post("/manager/card/kindCard!list.action"), "kindCards");
	}

	@Test
	public void cardsAreImportedFromAWorkbookWithABlankRow() throws Exception {
		// The first row is a header and row 1 stays blank. The card row gives the kind by name
		// (the gold kind's name) and the code X001. The import must skip the blank row and resolve
		// the name to kindId.
		HSSFWorkbook workbook = new HSSFWorkbook();
		Sheet sheet = workbook.createSheet();
		sheet.createRow(0).createCell(0).setCellValue("卡类");
		// row 1 is left blank
		Row row = sheet.createRow(2);
		row.createCell(0).setCellValue("金卡");
		row.createCell(1).setCellValue("X001");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		workbook.write(bytes);
		run.upload("/manager/card/importExcelCard!importCard.action", "filedata", "cards.xls", bytes.toByteArray());
		assertEquals(kindId, first(post("/manager/card/cardList!queryCardByCode.action", "keyword", "X001"), "cards")
				.get("kindCardId").getAsString());
	}

	/**
	 * Issues an unactivated card under kindId with password 1, pay 100, pre-fee 120 and no points,
	 * and returns the new card's id. The opening balance in the tests is derived from these
	 * numbers.
	 */
	private static String newCard(String code) throws Exception {
		return post("/manager/card/card!save.action", "card.code", code, "card.innerCode", code, "card.kindCardId",
				kindId, "card.status", "0", "card.getStatus", "0", "card.pwd", "1", "card.pay", "100", "card.preFee",
				"120", "card.degree", "0").getAsJsonObject("card").get("id").getAsString();
	}

	/**
	 * Returns the first object of the named array. An empty array fails the test with the whole
	 * reply in the message.
	 */
	private static JsonObject first(JsonObject reply, String array) {
		JsonArray rows = reply.getAsJsonArray(array);
		assertTrue(array + " empty: " + reply, rows.size() > 0);
		return rows.get(0).getAsJsonObject();
	}

	/**
	 * Posts name/value pairs through the shared server and parses the reply, which must be a JSON
	 * object.
	 */
	private static JsonObject post(String path, String... namesAndValues) throws Exception {
		return JsonParser.parseString(run.post(path, namesAndValues)).getAsJsonObject();
	}
}
