/*
 * Declares find, save, bulk delete and update for expense kinds and for expenses. Expenses are
 * also queried with a query object and a Page, and both update methods return an int.
 */
package com.elnolin.manager.raw.service;

import com.elnolin.eatery.bo.Page;
import com.elnolin.raw.bo.Expense;
import com.elnolin.raw.bo.KindExpense;

import java.util.List;

public interface IExpenseService {

    KindExpense findKindExpense(String kindExpenseId);

    KindExpense saveKindExpense(KindExpense kindExpense);

    void deleteKindExpenses(String[] kindExpenseIds);

    int updateKindExpense(KindExpense kindExpense);

    List<KindExpense> listKindExpenses();

    Expense findExpense(String expenseId);

    Expense saveExpense(Expense expense);

    void deleteExpenses(String[] expenseIds);

    int updateExpense(Expense expense);

    List<Expense> queryExpenses(Expense query, Page<Expense> page);

}
