/*
 * Bean for a raw-material kind that takes part in a tree through ITreeNode. It holds a code, an
 * inner code, a name, a parent id and a children flag; the rest is inherited from BaseDiff.
 */
package com.elnolin.raw.bo;

import com.elnolin.bo.BaseDiff;
import com.elnolin.eatery.tree.ITreeNode;

public class KindRaw extends BaseDiff implements ITreeNode {

    private static final long serialVersionUID = 1L;

    private String code;

    private String innerCode;

    private String name;

    /**
     * Links the node to its parent kind by id; kinds with equal parentId are siblings.
     */
    private String parentId;

    /**
     * Boxed Boolean, so it can be null as well as true or false. Callers set it; nothing here
     * derives it from other kinds.
     */
    private Boolean hasChildren;

    private String opUserId;

    private String spell;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Boolean getHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(Boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public String getOpUserId() {
        return opUserId;
    }

    public void setOpUserId(String opUserId) {
        this.opUserId = opUserId;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
