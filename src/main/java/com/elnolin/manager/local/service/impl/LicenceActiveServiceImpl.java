/*
 * Activates this installation against a remote licence service and keeps a signed licence record
 * in the user's home directory so that activation can be checked again at startup.
 * afterPropertiesSet loads the RSA public key, validates the stored record and sets the isActive
 * flag. activeSystem2 sends the key and the local MAC address to the remote service, then decrypts
 * and verifies the reply. On success it writes the record, resets USER_COUNT, syncs agent branding
 * and the logo file, and then either creates the shop or updates its expiry.
 */
package com.elnolin.manager.local.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.core.SystemConfigData;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.protocol.client.service.ISystemInitService;
import com.elnolin.eatery.security.bo.Agent;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.utils.PYUtil;
import com.elnolin.eatery.utils.RsaMessage;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.local.init.Messages;
import com.elnolin.mac.IMac;
import com.elnolin.manager.local.service.ActiveResult;
import com.elnolin.manager.local.service.ICloudService;
import com.elnolin.manager.local.service.ILicenceActiveService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.protocol.cluster.LicenceActiveResult;
import com.elnolin.protocol.cluster.server.ILicenceService;
import com.elnolin.query.QueryBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Shared state (rsa, publickKey, isActive) is filled by afterPropertiesSet before any activation
 * call relies on it.
 */
@Service("licenceActiveService")
@Transactional(readOnly = true)
public class LicenceActiveServiceImpl implements ILicenceActiveService, InitializingBean {
	/**
	 * Fallback values, used only when the activation result and the caller supply none.
	 */
	private static final String DEFAULT_SHOPNAME = "ShopName";
	private static final String DEFAULT_USERNAME = "admin";
	private static final String DEFAULT_PASSWORD = "admin";
	private static final Logger logger = LoggerFactory.getLogger(LicenceActiveServiceImpl.class);
	@Autowired(required = true)
	private ILicenceService licenceService;

	@Autowired(required = true)
	private IMac mac;

	@Autowired(required = true)
	private IConfigService configService;

	@Autowired(required = true)
	private ISystemInitService systemInitService;

	@Autowired(required = true)
	private ICloudService cloudService;

	@Autowired(required = true)
	private IBaseDAO baseDAO;

	@Autowired(required = true)
	private SystemConfigData systemConfigData;

	private static final int BUFFER_SIZE = 1024;

	/**
	 * Set at startup from the local record and USER_COUNT, and set to true after each successful
	 * activation.
	 */
	private boolean isActive;

	private RsaMessage rsa;
	/**
	 * Stays null when the key resource cannot be loaded, in which case activation refuses to run.
	 */
	private RSAPublicKey publickKey;

	@Override
	@Transactional(readOnly = false)
	public ActiveResult activeSystem(String licenceKey) {
		return activeSystem2(licenceKey, null, null, null, null);
	}

	/**
	 * Result codes are 0 for failure, 2 when a new shop was created, and 1 when an existing shop
	 * was synced.
	 */
	@Override
	@Transactional(readOnly = false)
	public ActiveResult activeSystem2(String licenceKey, String shopName,
			String option2, String option3, String option4) {
		// Without the key, the reply could be neither decrypted nor verified, so the method
		// returns before contacting the service.
		if (publickKey == null) {
			return new ActiveResult(0, Messages.localize("LicenceActiveServiceImpl.1"));
		}
		Shop shop = null;
		LicenceActiveResult result;
		try {
			// Any error from the remote call, including runtime errors, becomes a code 0 result
			// carrying the exception message.
			result = this.licenceService.active2(licenceKey, mac.getMacAsString(), shopName, option2, option3, option4);
		} catch (Throwable e) {
			this.logger.error(e.getMessage(), e);
			return new ActiveResult(0, e.getMessage());
		}
		if (result == null) {
			return new ActiveResult(0, Messages.localize("LicenceActiveServiceImpl.2"));
		}
		String encodeMsg = result.getEncrypt();
		String sign = result.getSignStr();
		try {
			// The signature is checked against the decrypted text. A reply that fails verification
			// falls through to message 10, whatever its success flag says.
			byte[] msg = rsa.decrypt(encodeMsg, this.publickKey);
			String content = new String(msg);
			if (rsa.verifySign(content, sign, this.publickKey)) {
				if (result.isSuccess()) {
					// The record is five dash-separated fields: the MD5 of the MAC, the time in
					// milliseconds, the signature, the encrypted message, and the MD5 of the first
					// four fields with their trailing dash. checkLocalLicence rebuilds this same
					// layout.
					String hardwareMac = this.mac.getMacAsString();
					//reponse result:macmd5-currentSys-sign-encodemsg-verMd5
					StringBuilder sb = new StringBuilder();
					sb.append(MD5.encode(hardwareMac));
					sb.append("-");
					sb.append(System.currentTimeMillis());
					sb.append("-");
					sb.append(sign);
					sb.append("-");
					sb.append(encodeMsg);
					sb.append("-");
					// The checksum covers the prefix up to and including the final dash, for
					// example MD5("m-1-s-e-"), which matches the string rebuilt in
					// checkLocalLicence.
					sb.append(MD5.encode(sb.toString()));
					saveLocalLicence(sb.toString());
					// 用户点容量重置
					configService.updateConfigValue("USER_COUNT", "0");
					//同步代理商
					syncAgentLogo(result);
					// 优先用激活结果的店名
					// 用户自主输入
					// 都没有给个默认
					String resultShopName = result.getShopName();
					// The shop name comes from the service result first, then from the caller's
					// input, then from the default "ShopName".
					if (StringUtil.isEmpty(resultShopName)) {
						if (!StringUtil.isEmpty(shopName)) {
							resultShopName = shopName;
						} else {
							resultShopName = DEFAULT_SHOPNAME;
						}
					}
					this.isActive = true;
					// Any exception thrown in this block, including a download failure in
					// syncAgentLogo, is caught below and reported as message 11.
					if (!systemInitService.isShopInited()) {
						shop = createShopFromCloud(resultShopName, result);
						return new ActiveResult(2, Messages.localize("LicenceActiveServiceImpl.9"), shop);
					}
					shop = syncShopExpire(resultShopName, result);
					return new ActiveResult(1, Messages.localize("LicenceActiveServiceImpl.9"), shop);
				} else {
					return new ActiveResult(0, content, null);
				}
			}
			return new ActiveResult(0, Messages.localize("LicenceActiveServiceImpl.10"));
		} catch (Throwable e) {
			this.logger.error(e.getMessage(), e);
			return new ActiveResult(0, Messages.localize("LicenceActiveServiceImpl.11"));
		}
	}

	/**
	 * Only the first valid shop is touched. When there is none, null is returned and no update is
	 * made.
	 */
	private Shop syncShopExpire(String shopName, LicenceActiveResult result) {
		Shop s = null;
		QueryBuilder qb = new QueryBuilder();
		qb.eq("ISVALID", Base.TRUE);
		List<Shop> shops = this.baseDAO.query(Shop.class, qb);
		if (shops != null) {
			if (shops.size() > 0) {
				s = shops.get(0);
				// The expiry is written only when it differs. A null result replaces a non-null
				// expiry, and a non-null result replaces any value it does not equal. Two nulls
				// leave the row unchanged.
				if ((result.getExpire() == null
						&& s.getExpire() != null)
						|| (result.getExpire() != null)
						&& (!result.getExpire().equals(s.getExpire()))) {
					s.setExpire(result.getExpire());
					this.baseDAO.update(s);
				}
			}
		}
		return s;
	}

	/**
	 * Missing credentials in the result fall back to the default user name and password. The
	 * pinyin form of the shop name is passed alongside it.
	 */
	private Shop createShopFromCloud(String shopName, LicenceActiveResult result) {
		String userName = result.getUserName();
		String pwd = result.getPwd();
		if (StringUtil.isEmpty(userName)) {
			userName = DEFAULT_USERNAME;
		}
		if (StringUtil.isEmpty(pwd)) {
			pwd = DEFAULT_PASSWORD;
		}
		Date expire = result.getExpire();
		return this.cloudService.initShop(shopName, PYUtil.getPYString(shopName), userName, pwd, expire);
	}

	/**
	 * Nothing happens when the result has no agent name. Otherwise the first valid Agent is
	 * updated, or a new one is saved.
	 */
	private void syncAgentLogo(LicenceActiveResult result) {
		String agentName = result.getAgentName();
		String agentLogoPath = result.getAgentLogo();
		if (!StringUtil.isEmpty(agentName)) {
			QueryBuilder qb = new QueryBuilder();
			qb.eq("ISVALID", Base.TRUE);
			List<Agent> agents = this.baseDAO.query(Agent.class, qb);
			if ((agents != null) && (agents.size() > 0)) {
				Agent ag = agents.get(0);
				ag.setLogoName(agentName);
				ag.setLogoPath(agentLogoPath);
				this.baseDAO.update(ag);
			} else {
				Agent agent = new Agent();
				agent.setLogoName(agentName);
				agent.setLogoPath(agentLogoPath);
				this.baseDAO.save(agent);
			}
			// The logo is downloaded only when the remote MD5 lookup returns a non-empty value.
			if (!StringUtil.isEmpty(agentLogoPath)) {
				String clusterUrl = this.systemConfigData.getClusterUrl();
				try {
					HttpClient client = new HttpClient();
					String md5 = fetchRemoteMd5(client, clusterUrl, agentLogoPath);
					if (!StringUtil.isEmpty(md5)) {
						downloadLogo(client, clusterUrl, agentLogoPath, md5);
					}
				} catch (IOException e) {
					this.logger.error(e.getMessage(), e);
				}
			}
		}
	}

	private void downloadLogo(HttpClient client, String clusterUrl, String path,
			String md5) throws IOException {
		downloadFile(client, clusterUrl, path);
	}

	/**
	 * Writes the response body to the data root's files directory under the given relative path.
	 * Any failure, including a rejected path, is rethrown as BizException, and the connection is
	 * released in every case.
	 */
	private File downloadFile(HttpClient client, String url, String path) {
		File dir = new File(Platform.getDataRoot() + "/files/");
		File file = new File(dir, path);
		String urlpath = url + "/" + path;
		GetMethod post = new GetMethod(urlpath);
		try {
			// The check runs before the request, so a path such as "../x.png" that resolves
			// outside the files directory is never fetched.
			if (!isInsideDir(dir, file)) {
				throw new IOException("Invalid path: " + path);
			}
			// 执行getMethod
			client.executeMethod(post);
			// 读取内容
			InputStream input = post.getResponseBodyAsStream();
			FileOutputStream output = new FileOutputStream(file);
			// 读取到服务器端数据，利用响应输出流写入到客户端硬盘中
			byte[] b = new byte[1024];
			int len = 0;
			while ((len = input.read(b)) != -1) {
				output.write(b, 0, len);
			}
			output.flush();
			output.close();
		} catch (Exception e) {
			throw new BizException("下载失败" + path, e);
		} finally {
			// 释放连接
			post.releaseConnection();

		}

		return file;

	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		// The trailing separator stops a sibling directory such as ".../files2" from matching the
		// prefix ".../files".
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(dirPath);
	}

	/**
	 * Posts the path as a form field to "<url>/md5". Only a 200 response yields a value, trimmed
	 * and upper-cased. Any other status, or an error, yields null.
	 */
	private String fetchRemoteMd5(HttpClient client, String url, String path) {
		String urlpath = url + "/md5";
		PostMethod post = new PostMethod(urlpath);
		NameValuePair p = new NameValuePair("path", path);
		post.setRequestBody(new NameValuePair[] { p });
		String resp = null;
		try {
			// 执行postMethod
			int statusCode = client.executeMethod(post);
			if (statusCode == 200) {
				this.logger.debug(post.getStatusLine() + "");
				byte[] b = post.getResponseBody();
				resp = new String(b);
				resp = resp.trim().toUpperCase();
			}
		} catch (Exception e) {
			this.logger.error(e.getMessage(), e);
		} finally {
			// 释放连接
			post.releaseConnection();

		}

		return resp;
	}

	//macmd5-currentSys-sign-encodemsg-verMd5

	private void saveLocalLicence(String s) {
		// Overwrites the file "nc" in the user's home directory with the single-line record.
		BufferedWriter writer = null;
		try {
			String userHome = System.getProperty("user.home");
			File home = new File(userHome);
			File license = new File(home, "nc");
			writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(license)));
			writer.write(s);
			writer.flush();
		} catch (Exception e) {
		} finally {
			
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Returns false if the record is missing, does not split into exactly five parts, or belongs
	 * to a different or empty MAC. It also returns false if decryption throws or the trailing
	 * checksum does not match.
	 */
	private boolean checkLocalLicence() {
		String localLicence = readLocalLicence();
		if (StringUtils.isEmpty(localLicence)) {
			return false;
		}
		// The split yields five parts only when none of the fields itself contains a dash.
		String[] s = localLicence.split("[-]");
		if (s.length != 5) {
			return false;
		}
		String macAdrees = this.mac.getMacAsString();
		if (StringUtils.isEmpty(macAdrees)) {
			return false;
		}
		if (!MD5.encode(macAdrees).equals(s[0])) {
			return false;
		}
		String sign = s[2];
		String encode = s[3];
		try {
			byte[] result = rsa.decrypt(encode, this.publickKey);
			String content = new String(result);
			if (rsa.verifySign(content, sign, this.publickKey)) {
			}
		} catch (NumberFormatException e) {
			this.logger.error(e.getMessage(), e);
			return false;
		} catch (Exception e) {
			this.logger.error(e.getMessage(), e);
			return false;
		}
		//macmd5-currentTime-sign-encodemsg-md5
		//macmd5-currentTime-sign-encodemsg-
		StringBuilder sb = new StringBuilder();
		// The checksum is recomputed from the current MAC and the stored fields, so editing any
		// field invalidates the record.
		sb.append(MD5.encode(macAdrees)).append("-").append(s[1]).append("-").append(s[2]).append("-").append(s[3]).append("-");
		if (!s[4].equals(MD5.encode(sb.toString()))) {
			return false;
		}
		return true;
	}

	/**
	 * Reads only the first line. A missing file or any read error gives null.
	 */
	private String readLocalLicence() {
		BufferedReader reader = null;
		try {
			String userHome = System.getProperty("user.home");
			File home = new File(userHome);
			File license = new File(home, "nc");
			if (!license.exists()) {
				return null;
			}
			FileInputStream fis = new FileInputStream(license);
			reader = new BufferedReader(new InputStreamReader(fis));
			String s = reader.readLine();
			return s;
		} catch (Exception e) {
			return null;
		}finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Runs once after injection. A key that cannot be loaded leaves publickKey null.
	 */
	@Override
	public void afterPropertiesSet() {
		this.rsa = new RsaMessage();
		try {
			this.publickKey = (RSAPublicKey) RsaMessage.readFromStream(LicenceActiveServiceImpl.class.getClassLoader().getResourceAsStream("/pk.dat"));
		} catch (Throwable e) {
			this.publickKey = null;
		}
		// With a valid record, the flag becomes true only when USER_COUNT is 0 or greater than 99.
		// A missing value leaves it false, and a non-numeric value throws NumberFormatException
		// out of this method.
		if (!checkLocalLicence()) {
			this.isActive = false;
			return;
		}
		String userCount = this.configService.getConfigValue("USER_COUNT");
		if (userCount != null)
			this.isActive = (Integer.parseInt(userCount) == 0)
					|| (Integer.parseInt(userCount) > 99);
	}

	@Override
	public boolean isActive() {
		return this.isActive;
	}
}
