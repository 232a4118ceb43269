/*
 * Serializable value the product center returns for a shop. It holds the shop's own properties
 * together with the related values: its Entity, AgentVO, EmployeeVO, module list and configuration
 * list. It has no logic. Every field may be null when the sender leaves it out, and the getters
 * return the stored objects as they are.
 */
package com.elnolin.protocol.cluster.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.security.bo.Entity;

/**
 * The shop returned by the product center on login or query: the shop properties (copied into the
 * local Shop), its entity, agent, first employee, modules and configuration.
 */
public class ShopLoginVO implements IKeepClassMember, Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String name;
    private String entityId;
    private Short customerKind;
    /**
     * The shop's expiry date, kept apart from each EntityModuleVO's own expire.
     */
    private Date expire;
    private String linkman;
    private String mobile;
    /**
     * The entity as a whole object, while entityId keeps only its id; nothing here keeps the two
     * in step.
     */
    private Entity entityVO;
    private AgentVO agentVO;
    private EmployeeVO employeeVO;
    /**
     * Stored and returned as the same list object, so it is null when never set.
     */
    private List<EntityModuleVO> entityModules;
    private List<ConfigVO> configs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public Short getCustomerKind() {
        return customerKind;
    }

    public void setCustomerKind(Short customerKind) {
        this.customerKind = customerKind;
    }

    public Date getExpire() {
        return expire;
    }

    public void setExpire(Date expire) {
        this.expire = expire;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Entity getEntityVO() {
        return entityVO;
    }

    public void setEntityVO(Entity entityVO) {
        this.entityVO = entityVO;
    }

    public AgentVO getAgentVO() {
        return agentVO;
    }

    public void setAgentVO(AgentVO agentVO) {
        this.agentVO = agentVO;
    }

    public EmployeeVO getEmployeeVO() {
        return employeeVO;
    }

    public void setEmployeeVO(EmployeeVO employeeVO) {
        this.employeeVO = employeeVO;
    }

    public List<EntityModuleVO> getEntityModules() {
        return entityModules;
    }

    public void setEntityModules(List<EntityModuleVO> entityModules) {
        this.entityModules = entityModules;
    }

    public List<ConfigVO> getConfigs() {
        return configs;
    }

    public void setConfigs(List<ConfigVO> configs) {
        this.configs = configs;
    }
}
