/*
 * Writes operation log entries: each public call fills an OpInfo with the action, its kind, source
 * id, old and new values, memo and user id, saves it, then saves one OpSubInfo per attached
 * SourceEntity, linked by the saved entry's id. The kind comes from a static action-to-kind table,
 * with KIND_UNKNOW for actions missing from it. The two public methods differ only in parameter
 * order and in which user id argument is stored.
 */
package com.elnolin.embed.service.dao.impl;

import com.elnolin.eatery.system.bo.OpInfo;
import com.elnolin.eatery.system.bo.OpSubInfo;
import com.elnolin.eatery.view.internal.bo.SourceEntity;
import com.elnolin.embed.service.dao.ILogDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 操作日志
 *
 */
public class LogDAOImpl implements ILogDAO {
    /**
     * Filled once in the static block and only read afterwards; keys are Short values matched
     * through equals, not by identity.
     */
    private static Map<Short, Short> actionKindMap = new HashMap<Short, Short>();

    static {
        actionKindMap.put(OpInfo.ACTION_INSTANCE_EDIT_NUM, OpInfo.KIND_INSTANCE);
        actionKindMap.put(OpInfo.ACTION_INSTANCE_EDIT_PRICE, OpInfo.KIND_INSTANCE);
        actionKindMap.put(OpInfo.ACTION_ORDER_MERGE, OpInfo.KIND_ORDER);
        actionKindMap.put(OpInfo.ACTION_ORDER_CANCEL, OpInfo.KIND_ORDER);
        actionKindMap.put(OpInfo.ACTION_ORDER_TRANCE, OpInfo.KIND_ORDER);
        actionKindMap.put(OpInfo.ACTION_ORDER_CHANGESEAT, OpInfo.KIND_ORDER);

        actionKindMap.put(OpInfo.ACTION_ACCOUNT_EDIT, OpInfo.KIND_ACCOUNT);
        actionKindMap.put(OpInfo.ACTION_ACCOUNT_CANCEL, OpInfo.KIND_ACCOUNT);
        actionKindMap.put(OpInfo.ACTION_ACCOUNT_PRINT_CUSTOMER, OpInfo.KIND_ACCOUNT);
        actionKindMap.put(OpInfo.ACTION_ACCOUNT_PRINT_FILANCE, OpInfo.KIND_ACCOUNT);
        actionKindMap.put(OpInfo.ACTION_ACCOUNT_END, OpInfo.KIND_ACCOUNT);

        actionKindMap.put(OpInfo.ACTION_RATIO_ALL, OpInfo.KIND_RATIO);
        actionKindMap.put(OpInfo.ACTION_RATIO_CARD, OpInfo.KIND_RATIO);
        actionKindMap.put(OpInfo.ACTION_RATIO_DISCOUNT_PLAN, OpInfo.KIND_RATIO);
        actionKindMap.put(OpInfo.ACTION_RATIO_KIND, OpInfo.KIND_RATIO);
        actionKindMap.put(OpInfo.ACTION_RATIO_PART, OpInfo.KIND_RATIO);

    }

    @Override
    public void addOpLog(Short action, String sourceId, String oldValue, String newValue, String memo, List<SourceEntity> sourceIds, String opUserId) {
        OpInfo opInfo = new OpInfo();
        opInfo.setKind(getKindByAction(action));
        opInfo.setAction(action);
        opInfo.setSourceId(sourceId);
        opInfo.setOldValue(oldValue);
        opInfo.setNewValue(newValue);
        // The literal text "null" counts as no memo and leaves the field unset, whereas an actual
        // null memo is passed straight to setMemo.
        if (!"null".equals(memo)) {
            opInfo.setMemo(memo);
        }
        opInfo.setOpUserId(opUserId);
        opInfo.save();

        // 保存子信息
        String opId = opInfo.getId();
        // The id is read only after save(), so the sub-entries point at the entry just written.
        saveOpSubInfo(opId, sourceIds);
    }

    private void saveOpSubInfo(String opId, List<SourceEntity> sourceIds) {
        // A null or empty list saves nothing; otherwise every element yields its own OpSubInfo, so
        // duplicate elements give duplicate rows.
        if (sourceIds != null && !sourceIds.isEmpty()) {
            for (SourceEntity sourceEntity : sourceIds) {
                OpSubInfo opSubInfo = new OpSubInfo();
                opSubInfo.setOpInfoId(opId);
                // Same "null"-text rule as the parent memo.
                if (!"null".equals(sourceEntity.getMemo())) {
                    opSubInfo.setMemo(sourceEntity.getMemo());
                }
                opSubInfo.setObjectId(sourceEntity.getSourceId());
                opSubInfo.save();
            }
        }
    }

    @Override
    public void addOpLogByValidateUserId(Short action, String sourceId, String oldValue, String newValue, String memo, String validateUserId, List<SourceEntity> sourceIds) {
        // 保存操作日志
        OpInfo opInfo = new OpInfo();
        opInfo.setKind(getKindByAction(action));
        opInfo.setAction(action);
        opInfo.setSourceId(sourceId);
        opInfo.setOldValue(oldValue);
        opInfo.setNewValue(newValue);
        if (!"null".equals(memo)) {
            opInfo.setMemo(memo);
        }
        // 直接设置userId
        opInfo.setOpUserId(validateUserId);
        opInfo.save();

        // 保存子信息
        String opId = opInfo.getId();
        saveOpSubInfo(opId, sourceIds);
    }

    /**
     * For example ACTION_ORDER_CANCEL gives KIND_ORDER, while any action not in the table, null
     * included, gives KIND_UNKNOW.
     */
    private Short getKindByAction(Short action) {
        if (actionKindMap.containsKey(action)) {
            return actionKindMap.get(action);
        }
        return OpInfo.KIND_UNKNOW;
    }
}
