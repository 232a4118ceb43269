package com.elnolin.manager.platform.service;

import com.elnolin.card.bo.CardDetail;
import com.elnolin.eatery.security.bo.Member;

import java.util.List;

/**
 * Member card operations. In updateMemberCard the parameters run content then memo, the reverse of
 * its javadoc tags, so positional string arguments must follow the signature. freezeMemberCard
 * chooses enable, report-loss or disable through its action string.
 */
public interface IMemberService {
  /**
   * 获得等级信息
   * @return
   */
  List<Member> getMembers();

  /**
   * 获得会员卡信息
   * @param userId
   * @param memberId
   * @param cardId
   * @return
   */
  List<CardDetail> getCardDetails(String userId, String memberId, String cardId);

  /**
   * 查询会员信息并更新
   * @param userId
   * @param memberId
   * @param cardId
   * @param payMoney
   * @param memo
   * @param content
   * @param status
   */
  void updateMemberCard(String userId, String memberId, String cardId, Double payMoney,
                        String content, String memo, Short status);

  /**
   * 会员卡绑定
   * @param userId
   * @param memberId
   * @param cardId
   * @param serialNo
   */
  void bindMemberCard(String userId, String memberId, String cardId, String serialNo);

  /**
   * 会员卡解绑
   * @param userId
   * @param memberId
   * @param cardId
   * @param memo
   */
  void unbindMemberCard(String userId, String memberId, String cardId, String memo);

  /**
   * 会员卡充值
   * @param userId
   * @param memberId
   * @param payMoney
   * @param kindPayId
   * @param memo
   */
  void rechargeMember(String userId, String memberId, Double payMoney, String kindPayId, String memo);

  /**
   * 会员卡启用/挂失/停用
   * @param userId
   * @param memberId
   * @param cardId
   * @param action
   */
  void freezeMemberCard(String userId, String memberId, String cardId, String action);
}
