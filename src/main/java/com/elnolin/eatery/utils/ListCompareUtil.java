/*
 * Compares stored relation records with a newly submitted id array to work out two things: the ids
 * to insert, and the record ids to delete. Each record's relation id is read by reflection through
 * relationIdMethod, so setRelationIdMethod must be called before either compare method. Example:
 * records linked to A and B, ids {B, C}: getNotExistList gives [C], and getExistList gives the
 * getId of the A record.
 */
package com.elnolin.eatery.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 关联表的增删比较：已存的关联记录（按 relationIdMethod 取出所关联的 id）与新提交的 id 数组相比，
 * 得出要新增的 id 和要删除的记录 id。
 * <p>
 * 两个类型参数只作说明（记录类型和 id 类型，调用处两种顺序都有），方法不依赖它们。
 */
public class ListCompareUtil<T, K> {

	private String relationIdMethod;

	/**
	 * 记录上取关联 id 的无参方法名，例如 "getAreaId"。
	 */
	public void setRelationIdMethod(String relationIdMethod) {
		this.relationIdMethod = relationIdMethod;
	}

	/**
	 * 要新增的 id：数组中有、记录中没有的 id，按数组顺序，去掉空值和重复。
	 */
	public List<String> getNotExistList(List<?> records, String[] ids) {
		// Holds the relation ids already stored; a record whose getter returns null adds null
		// here.
		Set<String> existing = new HashSet<String>();
		if (records != null) {
			for (Object record : records) {
				existing.add(invoke(record, relationIdMethod));
			}
		}
		// LinkedHashSet drops repeated ids but keeps the first-seen order of the array.
		Set<String> result = new LinkedHashSet<String>();
		if (ids != null) {
			for (String id : ids) {
				// Blank and whitespace-only ids are skipped, so {"", "C", "C"} yields just [C].
				if (!StringUtil.isEmpty(id) && !existing.contains(id)) {
					result.add(id);
				}
			}
		}
		return new ArrayList<String>(result);
	}

	/**
	 * 要删除的记录：关联 id 不在数组中的记录，返回这些记录自己的 id（getId）。
	 */
	public List<String> getExistList(List<?> records, String[] ids) {
		// Unlike getNotExistList, blanks are not filtered here; ids are matched exactly as given.
		Set<String> kept = new HashSet<String>();
		if (ids != null) {
			for (String id : ids) {
				kept.add(id);
			}
		}
		List<String> result = new ArrayList<String>();
		if (records != null) {
			for (Object record : records) {
				if (!kept.contains(invoke(record, relationIdMethod))) {
					result.add(invoke(record, "getId"));
				}
			}
		}
		return result;
	}

	/**
	 * Needs a public no-argument method; a missing method, a null name or a throwing getter all
	 * surface as IllegalArgumentException naming the class and method.
	 */
	private static String invoke(Object target, String methodName) {
		try {
			Method method = target.getClass().getMethod(methodName);
			Object value = method.invoke(target);
			return value == null ? null : value.toString();
		} catch (Exception e) {
			throw new IllegalArgumentException(target.getClass().getName() + "." + methodName + "() 调用失败", e);
		}
	}
}
