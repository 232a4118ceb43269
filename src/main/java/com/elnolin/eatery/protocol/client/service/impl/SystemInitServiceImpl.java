/*
 * Connects this client to an assigned shop server, logs in, and loads shop-wide settings into
 * Platform. connectAndLogin drops any open connection and calls selectServer. selectServer asks
 * requestServer for a server, falls back to or updates a properties file in the user's home
 * directory, picks the quickest of the listed IPs by timing an HTTP fetch, and sets the address
 * and a TCP or UDP connector on clientHandler. initLogin then gets a wrapper callback that
 * forwards to the injected initializeCallback and reloads the system at the end. loadSystem also
 * runs once at bean start-up; it sets currentShop, which isShopInited and reconnect depend on.
 */
package com.elnolin.eatery.protocol.client.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.protocol.client.handler.IClientHandler;
import com.elnolin.eatery.protocol.client.handler.InitializeCallback;
import com.elnolin.eatery.protocol.client.service.ISystemInitService;
import com.elnolin.eatery.regist.EateryTableClassRegist;
import com.elnolin.eatery.security.bo.Agent;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.SystemType;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.ShopInit;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.mac.IMac;
import com.elnolin.platform.system.ISystemSetting;
import com.elnolin.protocol.cluster.server.IRequestServer;
import com.elnolin.protocol.cluster.server.SimpleServer;
import com.elnolin.query.QueryBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Properties;

import org.apache.mina.transport.socket.nio.NioDatagramConnector;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service("systemInitService")
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class SystemInitServiceImpl implements ISystemInitService, InitializingBean {

    static final Logger log = LoggerFactory.getLogger(SystemInitServiceImpl.class);

    private ISystemSetting systemSetting;
    private IBaseDAO baseDAO;
    @Autowired(required = true)
    private ITypeService typeService;

    /**
     * Optional injection, yet connectAndLogin, selectServer and reconnect call it directly.
     */
    private IClientHandler clientHandler;

    private IRequestServer requestServer;

    private IMac mac;

    /**
     * Used when the selected server's type is 1; any other type uses udpConnector.
     */
    private NioSocketConnector tcpConnector;

    private NioDatagramConnector udpConnector;

    /**
     * Resolved against the user.home system property; it holds the ip, port and type keys of the
     * last assigned server.
     */
    private String configFileName = "./connectips.properties";

    /**
     * Set only by loadSystem to the single valid Shop; it stays null until a valid, inited
     * ShopInit row exists.
     */
    private Shop currentShop = null;

    /** the cluster client of the shop server started in this program, for the back office's init */
    private static volatile SystemInitServiceImpl started;
    /**
     * Receives the start and end notifications forwarded by the wrapper callback built in
     * connectAndLogin.
     */
    InitializeCallback initializeCallback;

    @Autowired(required = true)
    public void setInitializeCallback(InitializeCallback initializeCallback) {
        this.initializeCallback = initializeCallback;
    }

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Autowired(required = true)
    public void setMac(IMac mac) {
        this.mac = mac;
    }

    @Autowired(required = true)
    public void setRequestServer(IRequestServer requestServer) {
        this.requestServer = requestServer;
    }

    @Autowired(required = false)
    public void setClientHandler(IClientHandler clientHandler) {
        this.clientHandler = clientHandler;
    }

    @Autowired(required = false)
    public void setTcpConnector(NioSocketConnector tcpConnector) {
        this.tcpConnector = tcpConnector;
    }

    @Autowired(required = false)
    public void setUdpConnector(NioDatagramConnector udpConnector) {
        this.udpConnector = udpConnector;
    }

    @Autowired(required = true)
    public void setSystemSetting(ISystemSetting systemSetting) {
        this.systemSetting = systemSetting;
    }

    @Transactional(readOnly = false)
    @Override
    public void connectAndLogin(final String code, final String appKey) {

        // Assert.hasLength throws IllegalArgumentException with the given message when the value
        // is null or empty, before any connection is touched.
        Assert.hasLength(code, "MULTI_000628");
        Assert.hasLength(appKey, "MULTI_000645");
        if (clientHandler.isConnected()) {
            clientHandler.disconnect();
        }
        selectServer(code);

        // The registered table-class version is sent with the login so the server can match it.
        final Double v = EateryTableClassRegist.VERSION;
        // 初始化系统
        clientHandler.initLogin(code, appKey, new InitializeCallback() {
            @Override
            public void onInitializeEnd() {
                if (log.isDebugEnabled()) {
                    log.debug("initSystem() 初始化系统结束");
                }
                initializeCallback.onInitializeEnd();
                loadSystem();
            }

            @Override
            public void onInitializeStart() {
                if (log.isDebugEnabled()) {
                    log.debug("initSystem() 开始初始化系统");
                }
                initializeCallback.onInitializeStart();
            }
        }, v);
    }

    /**
     * 选择服务
     *
     * @throws BizValidateException
     */
    private void selectServer(String shopCode) {
        // Any failure of remote assignment is swallowed, leaving simpleServer null so the saved
        // server is used instead.
        if (log.isInfoEnabled()) {
            log.info("assignServer(String) - start - shopCode=" + shopCode + ";requestServer=" + requestServer);
        }

        SimpleServer simpleServer = null;

        try {
            simpleServer = requestServer.assignServer(shopCode, "ASSIGN_SERVER_KEY_PLACEHOLDER");
        } catch (Exception ex) {
        }

        SimpleServer server = this.loadSavedServer();
        if (simpleServer == null) {
            if (server == null) {
                throw new BizValidateException("MULTI_000871" + shopCode);
            }
            simpleServer = server;
        } else {
            if (server == null || !simpleServer.getIp().equals(server.getIp()) || simpleServer.getPort() != server.getPort() || simpleServer.getType() != server.getType()) {
                saveServer(simpleServer);
            }
        }

        if (log.isInfoEnabled()) {
            log.info("assignServer(String) - 分配的服务器信息 - shopCode=" + shopCode + ", simpleServer="
                    + simpleServer);
        }

        // The ip field may list several addresses separated by ';'; only the chosen one is used
        // for the socket address.
        String ip = pickFastestIp(simpleServer.getIp());

        InetSocketAddress serverAddress = new InetSocketAddress(ip, simpleServer.getPort());
        clientHandler.setServerAddress(serverAddress);
        if (simpleServer.getType() == 1) {
            clientHandler.setConnector(tcpConnector);
        } else {
            clientHandler.setConnector(udpConnector);
        }

        // Drops any live connection so the next connect uses the new address and connector.
        if (clientHandler.isConnected()) {
            clientHandler.disconnect();
        }
    }

    /**
     * Returns null when the file is missing, the ip is empty, the port is 0 or below, or reading
     * or parsing fails. For example, an absent port makes parseInt(null) throw, which is logged
     * and yields null.
     */
    private SimpleServer loadSavedServer() {
        Properties properties = new Properties();
        InputStream input = null;
        try {
            input = new FileInputStream(new File(System.getProperty("user.home"), configFileName));
            properties.load(input);
            if (properties != null) {
                String ip = properties.getProperty("ip");
                int port = Integer.parseInt(properties.getProperty("port"));
                // An absent type defaults to 1, which selectServer treats as TCP.
                int servertype = (properties.getProperty("type") == null) ? 1 : Integer.parseInt(properties.getProperty("type"));
                if (StringUtil.isEmpty(ip) || port <= 0) {
                    return null;
                }
                SimpleServer simpleServer = new SimpleServer();
                simpleServer.setIp(ip);
                simpleServer.setPort(port);
                simpleServer.setType(servertype);
                return simpleServer;
            }
        } catch (FileNotFoundException ex) {
            return null;
        } catch (Exception ex) {
            log.error("读取信息错误：{}", ex.getMessage());
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Overwrites the whole file with the three keys. A write failure is only logged, so selection
     * still goes on with the in-memory server.
     */
    private void saveServer(SimpleServer server) {
        Properties properties = new Properties();
        properties.setProperty("ip", server.getIp());
        properties.setProperty("port", "" + server.getPort());
        properties.setProperty("type", "" + server.getType());

        OutputStream output = null;
        try {
            output = new FileOutputStream(new File(System.getProperty("user.home"), configFileName));
            properties.store(output, "MULTI_000668");
        } catch (Exception ex) {
            log.error("保存信息错误：{}", ex.getMessage());
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * A single entry is returned without any measurement. Otherwise each address is timed in
     * order, and the strict less-than keeps the earliest one on ties. If every probe fails, all
     * return Long.MAX_VALUE, which is never less than the start value, so ips[0] is kept. Example:
     * "a;b;c" timed at 120, 80 and MAX picks b.
     */
    private String pickFastestIp(String ipsValue) {
        String[] ips = StringUtil.split(ipsValue, ";");
        if (ips.length == 1) {
            return ips[0];
        } else {
            String ip = ips[0];
            Long lastValue = Long.MAX_VALUE;
            for (int i = 0; i < ips.length; i++) {
                Long test = 0L;
                if ((test = measureLatency(ips[i])) < lastValue) {
                    lastValue = test;
                    ip = ips[i];
                }
            }
            return ip;
        }
    }

    /**
     * Measures milliseconds from before opening the connection until the whole speed.html body has
     * been read. Any exception, including the 5000 ms read timeout, returns Long.MAX_VALUE so that
     * address never wins.
     */
    private Long measureLatency(String ip) {
        String url = "http://" + ip + "/speed.html";
        HttpURLConnection connection = null;
        BufferedReader in = null;
        try {
            Long beginTime = System.currentTimeMillis();
            URL realUrl = new URL(url);
            connection = (HttpURLConnection) realUrl.openConnection();
            connection.setReadTimeout(5000);
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // The body is read to the end so the timing covers the full transfer, not just the
            // connection.
            while (in.readLine() != null) {
            }
            return System.currentTimeMillis() - beginTime;
        } catch (Exception ex) {
            log.error("{}测速失败:{}", ip, ex.getMessage());
            return Long.MAX_VALUE;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public boolean isShopInited() {
        // True only after loadSystem has found exactly one valid shop.
        return currentShop != null;
    }

    /**
     * Returns the first valid Agent in query order, or null when none exists.
     */
    @Override
    public Agent getAgentInfo() {
        QueryBuilder queryBuilder = new QueryBuilder();
        queryBuilder.eq("ISVALID", Base.TRUE);
        List<Agent> objs = baseDAO.query(Agent.class, queryBuilder);
        if (objs != null && objs.size() > 0) {
            return objs.get(0);
        }
        return null;
    }

    @Override
    public void reconnect() {
        // Acts only once loadSystem has set a cloud-customer shop. When still connected, it
        // re-logs in only if the login was lost. When disconnected, it reselects the server by
        // shop code, which can throw BizValidateException, then tests the connection and logs in
        // with the shop id and version.
        if (currentShop != null && Shop.CLOUD_CUSTOMER.equals(currentShop.getCustomerKind())) {
            if (clientHandler.isConnected()) {
                if (!clientHandler.isLogin()) {
                    clientHandler.doRepeatLogin();
                }
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("connectMonitorAndReconnect() - 重新连接到服务器");
                }
                selectServer(currentShop.getCode());
                clientHandler.testConnectAndRepeartLogin();
                clientHandler.login(currentShop.getId(), EateryTableClassRegist.VERSION);
            }
        }
    }

    @Override
    public void afterPropertiesSet() {
        // Runs after injection. If loadSystem throws, the exception propagates and the static
        // started field is never assigned.
        loadSystem();
        started = this;
    }

    /**
     * @return the shop server's cluster client, null when no shop server runs in this program
     */
    static ISystemInitService started() {
        return started;
    }

    /**
     * Returns the first SystemType whose TYPE matches, or null.
     */
    private SystemType loadSystemType(Short systemType) {
        QueryBuilder queryBuilder = new QueryBuilder();
        queryBuilder.eq("TYPE", systemType);
        List<SystemType> systemTypes = baseDAO.query(SystemType.class, queryBuilder);
        if (systemTypes != null && systemTypes.size() > 0) {
            return systemTypes.get(0);
        }
        return null;
    }

    // 加载系统基础信息
    final void loadSystem() {
        // Returns quietly, leaving currentShop and Platform unchanged, unless at least one
        // ShopInit row is both inited and valid.
        QueryBuilder queryBuilder = new QueryBuilder();
        queryBuilder.eq("ISINITED", Base.TRUE);
        queryBuilder.eq("ISVALID", Base.TRUE);
        int initCount = baseDAO.count(ShopInit.class, queryBuilder);
        if (initCount == 0) {
            return;
        }
        if (log.isDebugEnabled()) {
            log.debug("loadSystem() - 加载系统基础信息");
        }
        QueryBuilder debug = new QueryBuilder();
        debug.eq("ISVALID", Base.TRUE);
        // Exactly one valid Shop is required; zero and several throw BizValidateException with
        // different codes.
        List<Shop> shopObjs = baseDAO.query(Shop.class, debug);
        if (shopObjs == null || shopObjs.isEmpty()) {
            throw new BizValidateException("MULTI_000898");
        }
        if (shopObjs.size() > 1) {
            throw new BizValidateException("MULTI_000897");
        }

        Shop shop = shopObjs.iterator().next();
        currentShop = shop;
        // The entity id is taken from the shop before the branch below may replace shop's entity
        // id, so Platform's entity id always keeps the stored shop value.
        Platform.setEntityId(shop.getEntityId());
        // In server mode the customer kind is forced to cloud, whatever the shop row says.
        if (typeService.isServer()) {
            Platform.setShopCustomerKind(Shop.CLOUD_CUSTOMER);
            Platform.setUuidEntityId(shop.getEntityId());
        } else {
            // For a cloud customer on a client, the shop's entity id is replaced with the id of
            // the first Entity from an unfiltered query. Only the uuid entity id below sees that
            // replacement.
            if (Shop.CLOUD_CUSTOMER.equals(shop.getCustomerKind())) {
                List<Entity> companyList = baseDAO.query(Entity.class, new QueryBuilder());
                if (companyList != null && !companyList.isEmpty()) {
                    shop.setEntityId(companyList.iterator().next().getId());
                }
            }
            Platform.setShopCustomerKind(shop.getCustomerKind());
            Platform.setUuidEntityId(shop.getEntityId());
        }

        // Language and shop kind are looked up by the entity id set at the start of this method,
        // not the replaced one.
        Platform.setCurrentLanguage(Platform.getEntityLanguage(Platform.getEntityId()));
        Platform.setCurrentShopKind(Platform.getEntityKind(Platform.getEntityId()));
        // The system type id comes from the SystemType row matching the configured system type.
        Platform.setStaticSystemTypeId(loadSystemType(systemSetting.getSystemType()).getId());
        Platform.setMacString(mac.getMacAsString());
    }
}
