package com.elnolin.manager.platform.service;

import com.elnolin.card.bo.CardDetail;
import com.elnolin.eatery.security.bo.Member;

import java.util.List;

public interface IMemberService {
  /**
   * 获得等级信息
   * @return
   */
  List<Member> getMembers();

  /**
   * 获得会员卡信息
   * @param cardEntityId
   * @param code
   * @param name
   * @return
   */
  List<CardDetail> getCardDetails(String cardEntityId, String code, String name);

  /**
   * 查询会员信息并更新
   * @param cardEntityId
   * @param cardId
   * @param pwd
   * @param pay
   * @param payId
   * @param operatorId
   * @param operAction
   */
  void updateMemberCard(String cardEntityId, String cardId, String pwd, Double pay,
                        String payId, String operatorId, Short operAction);

  /**
   * 会员卡绑定
   * @param cardEntityId
   * @param cardId
   * @param payId
   * @param operatorId
   */
  void bindMemberCard(String cardEntityId, String cardId, String payId, String operatorId);

  /**
   * 会员卡解绑
   * @param cardEntityId
   * @param cardId
   * @param accountId
   * @param operatorId
   */
  void unbindMemberCard(String cardEntityId, String cardId, String accountId, String operatorId);

  /**
   * 会员卡充值
   * @param cardEntityId
   * @param cardId
   * @param pay
   * @param payId
   * @param operatorId
   */
  void rechargeMember(String cardEntityId, String cardId, Double pay, String payId, String operatorId);

  /**
   * 会员卡启用/挂失/停用
   * @param cardEntityId
   * @param cardId
   * @param billId
   * @param operatorId
   */
  void freezeMemberCard(String cardEntityId, String cardId, String billId, String operatorId);
}
