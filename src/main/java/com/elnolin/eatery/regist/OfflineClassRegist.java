/*
 * Holds one fixed set of entity classes and answers, through hasRegist, whether a given class
 * belongs to it. The set is filled once when the component is built and never changes after that,
 * so every caller of the shared bean sees the same membership. Nothing is found by scanning. To
 * make offline clients keep another table, its class has to be added to the list below by hand.
 */
package com.elnolin.eatery.regist;

import com.elnolin.eatery.menu.bo.Book;
import com.elnolin.eatery.menu.bo.BookMenu;
import com.elnolin.eatery.menu.bo.KindBookMenu;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.menu.bo.MenuProducePlan;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.menu.bo.MenuTime;
import com.elnolin.eatery.menu.bo.MenuTimePrice;
import com.elnolin.eatery.menu.bo.SuitMenuChange;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.menu.bo.SuitMenuProp;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetail;
import com.elnolin.eatery.pay.bo.KindPayDetailOption;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.produce.bo.PrinterModel;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.produce.bo.ShopTemplate;
import com.elnolin.eatery.reserve.bo.Reserve;
import com.elnolin.eatery.reserve.bo.ReserveInstance;
import com.elnolin.eatery.reserve.bo.ReserveOrder;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.system.bo.Config;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.system.bo.DiscountDetail;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.system.bo.OpenTimePlan;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.system.bo.Spec;
import com.elnolin.eatery.system.bo.SpecDetail;
import com.elnolin.eatery.system.bo.Taste;
import com.elnolin.eatery.system.bo.UserDiscountPlan;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.FeeDetail;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.eatery.work.bo.UserArea;
import com.elnolin.kitchen.bo.Pantry;
import com.elnolin.kitchen.bo.PantryPlan;
import com.elnolin.kitchen.bo.PantryPlanArea;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * The classes whose rows the offline clients (pads, phones, Android cash desks) keep: the shop's
 * master data (menus, seats, pay kinds, printers, users, reservations ...). Their changes are
 * listed in OfflineDataList for download.
 */
@Component
public class OfflineClassRegist {

	/**
	 * Built once as an unmodifiable view over a HashSet, so callers cannot add or remove classes
	 * at run time, and a class listed twice would count only once. The order of the list carries
	 * no meaning; the groups simply follow the packages the classes come from.
	 */
	private final Set<Class<?>> classes = Collections.unmodifiableSet(new HashSet<Class<?>>(Arrays.<Class<?>> asList(
			Area.class, FeeDetail.class, FeePlan.class, Seat.class, UserArea.class,
			Book.class, BookMenu.class, KindBookMenu.class, KindMenu.class, Make.class, Menu.class, MenuBalance.class,
			MenuMake.class, MenuProducePlan.class, MenuSpecDetail.class, MenuTime.class, MenuTimePrice.class,
			SuitMenuChange.class, SuitMenuDetail.class, SuitMenuProp.class,
			KindPay.class, KindPayDetail.class, KindPayDetailOption.class,
			Attachment.class, Config.class, DicItem.class, DiscountDetail.class, DiscountPlan.class, OpenTimePlan.class,
			ShopDetail.class, Spec.class, SpecDetail.class, Taste.class, UserDiscountPlan.class,
			Printer.class, PrinterModel.class, ProducePlan.class, ShopTemplate.class,
			Reserve.class, ReserveInstance.class, ReserveOrder.class,
			Shop.class, User.class,
			Pantry.class, PantryPlan.class, PantryPlanArea.class)));

	/**
	 * Matches by exact Class equality. A subclass of a listed class gives false, and so does a
	 * same-named class loaded by another class loader. Null also gives false, since the set holds
	 * no null entry. The lookup is a hash check, so its cost does not grow with the size of the
	 * list.
	 */
	public boolean hasRegist(Class<?> clazz) {
		return classes.contains(clazz);
	}
}
