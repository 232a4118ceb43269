/*
 * Bean for an expense kind: a name, a spell text and an expense mode held as a Short, plus Base's
 * fields.
 */
package com.elnolin.raw.bo;

import com.elnolin.bo.Base;

public class KindExpense extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Short, so it is null until set.
     */
    private Short expenseMode;

    private String name;

    private String spell;

    public Short getExpenseMode() {
        return expenseMode;
    }

    public void setExpenseMode(Short expenseMode) {
        this.expenseMode = expenseMode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
