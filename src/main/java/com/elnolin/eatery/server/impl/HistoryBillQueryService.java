/*
 * Fetches a historical bill from a remote server over HTTP and returns it as a
 * HistoryBillQueryResult. getService joins the host from getHost with a path and query string
 * built from getContext, getEntityId, getClentKey and the bill code. It reads the whole response
 * and parses it as JSON, with a custom Date deserializer. getHost needs baseService and
 * rootUrlService to be injected, while getContext falls back to a default path when systemDAO is
 * absent. Any IOException, including parse failures and a non-success back code, leaves getService
 * unchecked through sneakyThrow.
 */
package com.elnolin.eatery.server.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.json.DateDeserializer;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IHistoryBillQueryService;
import com.elnolin.eatery.server.dao.ISystemDAO;
import com.elnolin.eatery.server.vo.HistoryBillQueryResult;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.protocol.cluster.server.IRootUrlService;
import com.elnolin.query.QueryBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Configurable(dependencyCheck = true)
@Service
@Transactional(readOnly = true)
public class HistoryBillQueryService implements IHistoryBillQueryService {

	private static final Logger logger = LoggerFactory.getLogger(HistoryBillQueryService.class);

	/**
	 * Optional source of the context path; getContext checks it for null before use.
	 */
	private ISystemDAO systemDAO;

	private IBaseService baseService;

	private IRootUrlService rootUrlService;

	@Autowired(required = true)
	public void setRootUrlService(IRootUrlService rootUrlService) {
		this.rootUrlService = rootUrlService;
	}

	/**
	 * @param baseService
	 *            要设置的 baseService。
	 */
	@Autowired(required = true)
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

	/**
	 * @param systemDAO
	 *            要设置的 systemDAO。
	 */
	@Autowired
	public void setSystemDAO(ISystemDAO systemDAO) {
		this.systemDAO = systemDAO;
	}

	/**
	 * Runs one query by hand for a sample code, on an instance created outside Spring, so none of
	 * the setters above are called.
	 */
	public static void main(String[] args) throws IOException {
		IHistoryBillQueryService service = new HistoryBillQueryService();
		System.out.println(service.getService("201008290001"));
	}

	@Override
	public HistoryBillQueryResult getService(String code) {
		// The code is inserted as given; for example code 201008290001 yields
		// path?entityId=E&clientKey=K&code=201008290001, where path is what getContext returns.
		String queryParams = String.format("%s?entityId=%s&clientKey=%s&code=%s", getContext(), getEntityId(), getClentKey(), code);

		// getHost may throw BizValidateException before any connection is opened.
		String host = getHost();


		URL url;
		URLConnection client;
		try {
			url = new URL(host + queryParams);

			client = url.openConnection();

			InputStream inputStream = client.getInputStream();


			Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
			HistoryBillQueryResult res = null;
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
				StringBuilder buffer = new StringBuilder();
				String line = null;
				// Lines are joined without their line breaks; JSON treats breaks between tokens as
				// whitespace, so the parsed result is the same.
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				res = gson.fromJson(new StringReader(buffer.toString()), HistoryBillQueryResult.class);
			} catch (JsonParseException parsException) {
				// Parse errors become IOException so the outer catch handles them together with
				// network failures.
				throw new IOException("MULTI_000900" + parsException.getMessage(), parsException.getCause());
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception e) {
					}
				}
			}
			// Gson yields null for an empty body, and that case is turned into an error here.
			if (res == null) {
				throw new IOException("MULTI_000896");
			}

			// Only a back code equal to Base.TRUE counts as success; any other code raises its
			// back message as the error.
			if (res.getBackCode() != Base.TRUE.intValue()) {
				throw new IOException(res.getBackMsg());
			}

			logger.debug("Code: {} ; Message: {}", res.getBackCode(), res.getBackMsg());
			return res;
		} catch (IOException e) {
			// The checked IOException propagates unchanged even though getService declares no
			// throws clause.
			throw sneakyThrow(e);
		}
	}

	private String getContext() {
		if (this.systemDAO == null) {
			return "/business/queryHistoryData.action";
		}
		return this.systemDAO.queryConfigValue("QUERY_BILL_CONTEXT", "/business/queryHistoryData.action");
	}

	private String getClentKey() {
		// The key depends only on the entity id, so every request from the same entity carries the
		// same key.
		String entityId = getEntityId();
		String clentKey = entityId + "YOUR_CLIENT_KEY_SALT";
		return MD5.encode(clentKey);
	}

	/** The shop's entity at the cloud, as the print servlet sets it for a shop bound to the cloud. */
	private String getEntityId() {
		return Platform.getUuidEntityId();
	}

	private String getHost() {
		// Only a shop whose customer kind is 2 may query; any other kind is rejected before the
		// database is touched.
		if (Platform.getShopCustomerKind() != 2) {
			throw new BizValidateException("MULTI_000650");
		}
		QueryBuilder builder = new QueryBuilder();
		builder.eq("ISVALID", Base.TRUE);
		// All valid Entity rows are read and the first is used; with several rows, the pick
		// depends on the order the query returns.
		List<Entity> entitys = this.baseService.query(Entity.class, builder);
		if (entitys == null || entitys.size() == 0) {
			throw new BizValidateException("MULTI_000938");
		}

		Entity e = entitys.get(0);

		String rootUrl = this.rootUrlService.getRootUrl2(e.getId());

		// A blank or missing URL is rejected, so getService never builds a URL from an empty host.
		if (!StringUtils.hasText(rootUrl)) {
			throw new BizValidateException("MULTI_000936");
		}
		return rootUrl;
	}

	// rethrows the checked exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original Throwable is thrown as is; the RuntimeException
		// return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

}
