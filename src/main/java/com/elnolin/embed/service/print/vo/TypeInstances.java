/*
 * A titled group of print lines whose type and name are fixed at construction. The instances list
 * stays null until setInstances is called, and it is stored as given.
 */
package com.elnolin.embed.service.print.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 一组菜目明细：类型 1 点菜、2 赠菜、3 退菜，名称为打印的标题。
 */
public class TypeInstances implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private String name;
    private List<InstanceVO> instances;

    public TypeInstances(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<InstanceVO> getInstances() {
        return instances;
    }

    public void setInstances(List<InstanceVO> instances) {
        this.instances = instances;
    }
}
