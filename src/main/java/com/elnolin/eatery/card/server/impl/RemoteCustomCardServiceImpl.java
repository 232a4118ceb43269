/*
 * Routes member-card operations either to a local card service or to a remote Hessian card client,
 * based on the card's entity id; the exact id "0" means local. Most remote operations first check
 * that a valid Member row exists for the entity. They then resolve the remote root URL and pass an
 * MD5 key derived from that entity id, and often the current shop's entity id as well. Separately,
 * several methods POST to the cluster's /card HTTP endpoint, parse a JSON RemoteResult with Gson,
 * and treat code 1 as success. findCardByCheckCode combines the error-count, check-code and card
 * queries into one lookup.
 */
package com.elnolin.eatery.card.server.impl;

import com.caucho.hessian.client.HessianProxyFactory;
import com.google.gson.Gson;
import com.elnolin.bo.Base;
import com.elnolin.card.bo.CardDetail;
import com.elnolin.card.service.ICardClientManager;
import com.elnolin.card.vo.CardReturnResult;
import com.elnolin.card.vo.SimpleCustomerCardVO;
import com.elnolin.core.SystemConfigData;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.card.server.ICustomCardService;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Member;
import com.elnolin.eatery.security.bo.ShopMember;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.card.service.ICardService;
import com.elnolin.protocol.cluster.server.IRootUrlService;
import com.elnolin.protocol.vo.RemoteResult;
import com.elnolin.query.QueryBuilder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Repository;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

@Repository("customCardService")
@Configurable(dependencyCheck = true)
public class RemoteCustomCardServiceImpl implements ICustomCardService {
	private static final Logger logger = LoggerFactory.getLogger(RemoteCustomCardServiceImpl.class);
	
	private ICardService cardService;
	
	private IRootUrlService rootUrlService;
	
	@Autowired(required=true)
	private SystemConfigData systemConfigData;
    /**
     * A single Gson instance is shared by all requests; Gson is thread-safe, so concurrent calls
     * can reuse it.
     */
    private Gson gson = new Gson();

	private IBaseDAO baseDAO;

	// one per start of the web app: the factory keeps the class loader it was made in
	private HessianProxyFactory factory = new HessianProxyFactory();

	{
		// Turns off chunked transfer encoding for the Hessian POSTs this factory makes.
		factory.setChunkedPost(false);
	}

	private static String URL_FORMAT = "%sremote/hessian/cardClientManager";
	
	@Autowired
	public void setCardService(ICardService cardService) {
		this.cardService = cardService;
	}

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required = true)
	public void setRootUrlService(IRootUrlService rootUrlService) {
		this.rootUrlService = rootUrlService;
	}

	/**
	 * A relative path, resolved against the process working directory. The file maps card entity
	 * ids to root URLs, and getCardClientManager both reads and rewrites it.
	 */
	private String propertyFileName = "./cardconnect.properties";

	/**
	 * Returns the first valid Member of the entity, in whatever order the DAO returns rows, and
	 * throws a validation exception when there is none. Most remote callers use it only as a guard
	 * and ignore the result.
	 */
	private Member getMemberByEntityId(String entityId) {
		QueryBuilder query = new QueryBuilder();
		query.eq("ENTITYID", entityId);
		query.eq("ISVALID", Base.TRUE);
		List<Member> memberList = baseDAO.query(Member.class, query);
		if (memberList == null || memberList.isEmpty()) {
			throw new BizValidateException("MULTI_000562");
		}

		return memberList.iterator().next();
	}

	/**
	 * Only the exact string "0" counts as local; null and any other id return false.
	 */
	private static Boolean isLocalEntity(String cardEntityId) {
		if (cardEntityId != null && cardEntityId.equals("0")) {
			return true;
		}
		return false;
	}

	/**
	 * 取消打折
	 */
	@Override
	public void cancelRatioDegree(String cardEntityId, String cardCode, String orderId, String userId) {
		// Spring's Assert throws IllegalArgumentException with the given message, so a null
		// argument fails before any routing or lookup.
		Assert.notNull(cardEntityId, "MULTI_000563");
		Assert.notNull(cardCode, "MULTI_000564");
		Assert.notNull(orderId, "会员卡服务器提示:账单记录ID不能为空");
		Assert.notNull(userId, "MULTI_000185");

		if (isLocalEntity(cardEntityId)) {
			// The local branch calls cardService.bindCard. getUserName throws if the user id has
			// no User row.
			cardService.bindCard(cardCode, orderId, userId, this.getUserName(userId));
			return;
		}

		// The result is discarded; the call exists so that an entity without a valid member fails
		// before any network call is made.
		this.getMemberByEntityId(cardEntityId);
		// The arguments run in this order: the card's entity, its derived key, the calling shop's
		// entity id, then the operation data.
		getCardClientManager(cardEntityId).cancelRatioDegree(cardEntityId, encodeEntityKey(cardEntityId), getCurrentEntityId(), cardCode, orderId, userId,
				this.getUserName(userId));
	}

	/**
	 * 取消支付
	 */
	@Override
	public void cancelPay(String cardEntityId, String cardCode, String orderId, String userId) {
		Assert.notNull(cardEntityId, "MULTI_000563");
		Assert.notNull(cardCode, "MULTI_000564");
		Assert.notNull(orderId, "MULTI_000197");
		Assert.notNull(userId, "MULTI_000185");

		if (isLocalEntity(cardEntityId)) {
			cardService.unbindCard(cardCode, orderId, userId, this.getUserName(userId));
			return;
		}

		this.getMemberByEntityId(cardEntityId);
		getCardClientManager(cardEntityId).cancelPay(cardEntityId, encodeEntityKey(cardEntityId), getCurrentEntityId(), cardCode, orderId, userId,
				this.getUserName(userId));
	}

	@Override
	public CardDetail getCard(String cardEntityId, String cardCode) {
		Assert.notNull(cardEntityId, "MULTI_000563");
		Assert.notNull(cardCode, "MULTI_000564");
		if (isLocalEntity(cardEntityId)) {
			return cardService.getCardDetail(cardCode);
		}

		Member member = this.getMemberByEntityId(cardEntityId);
		// The remote detail gets the locally stored Member attached, replacing whatever member the
		// remote side sent.
		CardDetail detail = getCardClientManager(cardEntityId).getCard(cardEntityId, encodeEntityKey(cardEntityId), cardCode);
		detail.setMember(member);
		return detail;
	}

	@Override
	public List<SimpleCustomerCardVO> findCustomer(String cardEntityId, String customerKey) {
	    Assert.notNull(cardEntityId, "MULTI_000563");
		if (isLocalEntity(cardEntityId)) {
			return cardService.listCustomerCards(customerKey);
		}

		return getCardClientManager(cardEntityId).findCustomer(cardEntityId, encodeEntityKey(cardEntityId), customerKey);
	}

	@Override
	public List<CardDetail> findCard(String cardEntityId, String code, String key) {
		Assert.notNull(cardEntityId, "MULTI_000563");
		
		// At least one of code and key must contain non-whitespace text; for example, code " "
		// with key null throws.
		if(!StringUtils.hasText(code) && !StringUtils.hasText(key)){
			throw new BizValidateException("MULTI_000565");
		}
		
		if (isLocalEntity(cardEntityId)) {
			return cardService.queryCardDetails(code, key);
		}
		Member member = this.getMemberByEntityId(cardEntityId);
		List<CardDetail> cardDetails = getCardClientManager(cardEntityId).findCard(cardEntityId, encodeEntityKey(cardEntityId), code, key);
		// An empty or null remote result becomes null, while the local branch returns
		// cardService's result unchanged.
		if(cardDetails==null||cardDetails.isEmpty()){
			return null;
		}
		for(CardDetail cardDetail:cardDetails){
			cardDetail.setMember(member);
		}
		return cardDetails;
	}

    /**
     * Returns 0 when the status isn't 200, the code isn't 1, or any exception occurs, including
     * non-numeric data. So a failed check lets findCardByCheckCode go on to the normal lookup. The
     * entityId is put into the URL without encoding.
     */
    private int getErrorTimes(String entityId) {
        String url = String.format("%s/card?method=getErrorTimesByCashDesk&entityId=%s",
                systemConfigData.getClusterUrl(), entityId);
        int errorTime = 0;
        PostMethod method = null;
        try {
            HttpClient client = new HttpClient();
            method = new PostMethod(url);
            // The connection-manager timeout is 2 seconds and the socket read timeout is 10
            // seconds; every HTTP helper below uses the same pair.
            client.getParams().setConnectionManagerTimeout(2000);
            client.getParams().setSoTimeout(10000);

            int cstatus = client.executeMethod(method);
            if (cstatus == HttpStatus.SC_OK) {
                String cresult = new String(method.getResponseBody(), "UTF-8");
                RemoteResult cardResult = gson.fromJson(cresult, RemoteResult.class);
                if (1 == cardResult.getCode()) {
                    errorTime = Integer.parseInt(cardResult.getData());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            method.releaseConnection();
        }

        return errorTime;
    }

    /**
     * Returns the data string on code 1; otherwise, or on any error, returns null.
     */
    private String getCheckCodeUrl(String entityId) {
        String url = String.format("%s/card?method=getCheckCodedByCashDesk&entityId=%s", systemConfigData.getClusterUrl(), entityId);
        PostMethod method = null;
        try {
            HttpClient client = new HttpClient();
            method = new PostMethod(url);
            client.getParams().setConnectionManagerTimeout(2000);
            client.getParams().setSoTimeout(10000);

            int cstatus = client.executeMethod(method);
            if (cstatus == HttpStatus.SC_OK) {
                String cresult = new String(method.getResponseBody(), "UTF-8");
                RemoteResult cardResult = gson.fromJson(cresult, RemoteResult.class);
                if (1 == cardResult.getCode()) {
                    return cardResult.getData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            method.releaseConnection();
        }

        return null;
    }

    @Override
    public CardReturnResult findCardByCheckCode(String checkCode, int isValid, String checkCode2) {
        String entityId = this.getCurrentEntityId();
        CardReturnResult cardReturnResult = new CardReturnResult();
        if (org.apache.commons.lang3.StringUtils.isNotBlank(checkCode2)) {//手动输入验证码
            List<CardDetail> list = this.queryCardsByCheckCode(checkCode, isValid, checkCode2, entityId);
            if (list != null && list.size() > 0) {
                cardReturnResult.setCardDetialList(list);
            }
        } else {
            //先判断错误次数
            int errorTimes = this.getErrorTimes(entityId);
            // For example, errorTimes 3 skips the card query entirely, and if getCheckCodeUrl
            // returns null the result stays empty.
            if (errorTimes > 2) {//设置验证码
                String checkCodeUrl = this.getCheckCodeUrl(entityId);
                if (org.apache.commons.lang3.StringUtils.isNotBlank(checkCodeUrl)) {
                    cardReturnResult.setCheckCodeUrl(checkCodeUrl);
                }
            } else {
                List<CardDetail> list = this.queryCardsByCheckCode(checkCode, isValid, checkCode2, entityId);
                if (list != null && list.size() > 0) {
                    cardReturnResult.setCardDetialList(list);
                }
            }
        }
        return cardReturnResult;
    }

	//查询会员卡信息
	private List<CardDetail> queryCardsByCheckCode(String checkCode, int isValid, String checkCode2, String entityId) {
		// checkCode is upper-cased before encoding, so a null checkCode fails here. A null
		// checkCode2 passes through encodeParam as null and is formatted as the text "null".
		String url = String.format("%s/card?method=getCardByCashDesk&checkCode=%s&isValid=%s&checkCode2=%s&entityId=%s",
				systemConfigData.getClusterUrl(), encodeParam(checkCode.toUpperCase()), isValid, encodeParam(checkCode2), entityId);
		logger.debug("查询会员卡信息===url" + url);
		PostMethod method = null;
		String faileMessage = "";
		try {
			HttpClient client = new HttpClient();
			method = new PostMethod(url);
			client.getParams().setConnectionManagerTimeout(2000);
			client.getParams().setSoTimeout(10000);

			int cstatus = client.executeMethod(method);
			if (cstatus == HttpStatus.SC_OK) {
				String cresult = new String(method.getResponseBody(), "UTF-8");
				logger.error("getCardByCashDesk---cresult==" + cresult);
				RemoteResult cardResult = gson.fromJson(cresult, RemoteResult.class);
				logger.error("getCardByCashDesk---cardResult.getCode==" + cardResult.getCode() + "message==" + cardResult.getMessage());
				if (1 == cardResult.getCode()) {
					// The data is a JSON array of CardDetail. It is copied into an ArrayList
					// because Arrays.asList is fixed-size and the remove calls below would throw
					// UnsupportedOperationException.
					List<CardDetail> cardDetails = new ArrayList<CardDetail>(Arrays.asList(gson.fromJson(cardResult.getData(), CardDetail[].class)));
					if (cardDetails != null && cardDetails.size() > 0) {
						// Iterating backwards means remove(i) only shifts elements that have
						// already been visited.
						for (int i = cardDetails.size() - 1; i >= 0; i--) {
							CardDetail cardDetail = cardDetails.get(i);
							if (cardDetail.getMember() == null) {//会员信息为空不提供给前台
								cardDetails.remove(i);
							} else {
								// Cards owned by the current entity get their entity id rewritten
								// to "0", so passing it back into this service takes the local
								// branch. getCurrentEntityId runs once per card and may query the
								// database each time.
								if (cardDetail.getMember().getEntityId().equals(this.getCurrentEntityId())) {//本地
									cardDetail.getMember().setEntityId("0");
								} else {
									QueryBuilder shopMemberQuery = new QueryBuilder();
									shopMemberQuery.eq("MEMBERID", cardDetail.getMember().getId());
									shopMemberQuery.eq("ISVALID", Base.TRUE);
									// A member from another entity is kept only if at least one
									// valid ShopMember row references its id.
									if (this.baseDAO.count(ShopMember.class, shopMemberQuery) <= 0) {//该会员不能用于此店
										cardDetails.remove(i);
									}
								}
							}
						}
					}
					return cardDetails;
				} else {
					// faileMessage is set before the throw. The catch of Throwable then replaces
					// this BizException with one carrying only the remote message. Network or
					// parse failures rethrow with an empty message.
					faileMessage = cardResult.getMessage();
					throw new BizException("查询会员卡信息出错:" + cardResult.getMessage());
				}
			}
		} catch (Throwable e) {
			logger.error("根据checkCode查询会员卡信息出错", e);
			throw new BizException(faileMessage);
		} finally {
			if (method != null) {
				method.releaseConnection();
			}
		}

		// Reached only when the HTTP status is not 200.
		return null;
	}

    @Override
    public void updateReserveSeatNumber(String reserveDate, String reserveTimeId, String entityId, String reserveSeatId,Integer num) {
        // A blank entityId falls back to the current entity. No parameter is URL-encoded, and
        // failures are only logged, so the caller gets no signal that the update failed.
        String url = String
                .format("%s/card?method=updateReserveSeatNumber&reserveDate=%s&reserveTimeId=%s&entityId=%s&reserveSeatId=%s&num=%s",
                		systemConfigData.getClusterUrl(),reserveDate,reserveTimeId,org.apache.commons.lang3.StringUtils.isBlank(entityId)?getCurrentEntityId():entityId,reserveSeatId,num);
        logger.error("座位数量更新---url="+url);
        PostMethod method = null;
        try {
            HttpClient client = new HttpClient();
            method = new PostMethod(url);
            client.getParams().setConnectionManagerTimeout(2000);
            client.getParams().setSoTimeout(10000);
            int cstatus = client.executeMethod(method);
            if (cstatus == HttpStatus.SC_OK) {
                String cresult = new String(method.getResponseBody(), "UTF-8");
                RemoteResult cardResult = gson.fromJson(cresult, RemoteResult.class);
                logger.error("座位数量更新---cardResult.getCode()="+cardResult.getCode()+"--message="+cardResult.getMessage());
                if (1 == cardResult.getCode()) {
                    logger.info("座位数量更新成功");
                }else{
                    logger.error("座位数量更新失败:{}",cardResult.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("座位数量更新失败",e);
        } finally {
            method.releaseConnection();
        }
    }
	@Override
	public void ratioDegree(String cardEntityId, String cardCode, Double amount, String orderId, String userId) {
		Assert.notNull(cardEntityId, "MULTI_000563");
		Assert.notNull(cardCode, "MULTI_000564");
		Assert.notNull(orderId, "MULTI_000197");
		Assert.notNull(userId, "MULTI_000185");

		// The local branch calls cardService.deductCardBalance. amount is not null-checked on
		// either path.
		if (isLocalEntity(cardEntityId)) {
			cardService.deductCardBalance(cardCode, amount, orderId, userId, this.getUserName(userId));
			return;
		}

		this.getMemberByEntityId(cardEntityId);
		getCardClientManager(cardEntityId).ratioDegree(cardEntityId, encodeEntityKey(cardEntityId), getCurrentEntityId(), cardCode, amount, orderId, userId,
				this.getUserName(userId));
	}

	@Override
	public void pay(String cardEntityId, String cardCode, String payChannelId, Double amount, String orderId, String userId) {
		Assert.notNull(cardEntityId, "MULTI_000563");
		Assert.notNull(cardCode, "MULTI_000564");
		Assert.notNull(payChannelId, "MULTI_000566");
		Assert.notNull(orderId, "MULTI_000197");
		Assert.notNull(userId, "MULTI_000185");

		// The local branch calls cardService.rechargeCard with the pay channel and amount.
		if (isLocalEntity(cardEntityId)) {
			cardService.rechargeCard(cardCode, payChannelId, amount, orderId, userId, this.getUserName(userId));
			return;
		}

		this.getMemberByEntityId(cardEntityId);
		getCardClientManager(cardEntityId).pay(cardEntityId, encodeEntityKey(cardEntityId), getCurrentEntityId(), cardCode, payChannelId, amount, orderId,
				userId, this.getUserName(userId));
	}

	@Override
	public void updateCardPassword(String cardEntityId, String cardCode, String checkCode, String newCheckCode, String userId) {
		Assert.notNull(cardEntityId, "MULTI_000563");
		Assert.notNull(cardCode, "MULTI_000564");
		Assert.notNull(checkCode, "MULTI_000567");
		Assert.notNull(newCheckCode, "MULTI_000568");
		Assert.notNull(userId, "MULTI_000185");

		// The local branch calls cardService.activateCard with both the old and the new check
		// code.
		if (isLocalEntity(cardEntityId)) {
			cardService.activateCard(cardCode, checkCode, newCheckCode, userId, this.getUserName(userId));
			return;
		}

		this.getMemberByEntityId(cardEntityId);
		getCardClientManager(cardEntityId).updateCardPassword(cardEntityId, encodeEntityKey(cardEntityId), getCurrentEntityId(), cardCode, checkCode,
				newCheckCode, userId, this.getUserName(userId));
	}

	// 根据会员卡id获取到请求地址
	private ICardClientManager getCardClientManager(String cardEntityId) {
		String root = null;

		// Exceptions from the root URL service are swallowed, so the properties file acts as the
		// fallback source.
		try {
			root = rootUrlService.getCardServiceRootUrl(cardEntityId);
		} catch (Exception e) {
		}

		String fileRoot = this.readRootUrlFromFile(cardEntityId);

		// With no service root, the cached file root is used; if both are empty, the method throws
		// a validation exception.
		if (com.elnolin.eatery.utils.StringUtil.isEmpty(root)) {
			if (com.elnolin.eatery.utils.StringUtil.isEmpty(fileRoot)) {
				throw new BizValidateException("MULTI_000569");
			} else {
				root = fileRoot;
			}
		} else if (!root.equals(fileRoot)) {
			Properties properties = new Properties();
			OutputStream out = null;
			try {
				try {
					InputStream in = new FileInputStream(this.propertyFileName);
					try {
						properties.load(in);
					} finally {
						in.close();
					}
				} catch (FileNotFoundException e) {
				}
				properties.setProperty(cardEntityId, root);

				out = new FileOutputStream(this.propertyFileName);
				properties.store(out, "customer request");
			} catch (Exception e) {
				logger.error("save msg error:{}", e.getMessage());
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}

		final String url = String.format(URL_FORMAT, root);
		try {
			// Creating the proxy makes no network call; failures surface only when a proxy method
			// is invoked. MalformedURLException means the formatted URL could not be parsed.
			return (ICardClientManager) factory.create(ICardClientManager.class, url);
		} catch (MalformedURLException e) {
			logger.error("getCardClientManager(String) - 获取会员卡服务失败 - cardEntityId=" + cardEntityId + ", root=" + root + ", serviceUrl=" + url, e);

			throw new BizException("MULTI_000570");
		}
	}

	/**
	 * Returns null for a missing file, a missing key, an empty value or a read error, and logs
	 * only the read error. The file is reopened on every call; nothing is cached in memory.
	 */
	private String readRootUrlFromFile(String cardEntityId) {
		Properties properties = new Properties();
		InputStream is = null;
		try {
			is = new FileInputStream(this.propertyFileName);
			properties.load(is);
			String fileRoot = properties.getProperty(cardEntityId);
			if (!com.elnolin.eatery.utils.StringUtil.isEmpty(fileRoot)) {
				return fileRoot;
			}
		} catch (FileNotFoundException e) {
			return null;
		} catch (Exception e) {
			logger.error("read msg error:{}", e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

		return null;
	}

	/**
	 * Form-encodes the value as UTF-8, so spaces become '+'; null passes through unchanged. Every
	 * Java platform supports UTF-8, so the catch branch is not reached in practice.
	 */
	private static String encodeParam(String value) {
		try {
			return value == null ? null : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The entity id is joined with a fixed literal suffix and hashed, so the same id always yields
	 * the same key. Callers assert the id is non-null first, because a null id would make the
	 * StringBuilder constructor throw.
	 */
	private static String encodeEntityKey(String entityId) {
		StringBuilder builder = new StringBuilder(entityId);
		builder.append("ELNOLIN");
		return MD5.encode(builder.toString());
	}

	/**
	 * Every write operation evaluates this as an argument. An unknown user id aborts with a
	 * validation exception instead of sending a null name.
	 */
	private String getUserName(String userId) {
		User user = baseDAO.get(User.class, userId);
		if (user == null) {
			throw new BizValidateException("MULTI_000571");
		}
		return user.getName();
	}

	/**
	 * Prefers the entity id bound to Platform. If that is empty, returns the id of the first valid
	 * Entity row the DAO returns. If there are no rows, it returns Platform's empty value.
	 */
	private String getCurrentEntityId() {
		if (StringUtil.isEmpty(Platform.getEntityId())) {
			QueryBuilder queryBuilder = new QueryBuilder();
			queryBuilder.eq("ISVALID", Base.TRUE);
			List<Entity> entityList = baseDAO.query(Entity.class, queryBuilder);
			if (entityList != null && entityList.size() > 0) {
				return entityList.get(0).getId();
			}
		}
		return Platform.getEntityId();
	}

}
