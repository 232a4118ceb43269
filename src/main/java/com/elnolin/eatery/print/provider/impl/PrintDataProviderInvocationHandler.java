/*
 * Serves as the handler behind a dynamic proxy for a print data provider, forwarding each call on
 * the proxy by reflection to the wrapped provider. If the call throws, the entry under providerKey
 * is removed from the providers map, the error is logged, and null is returned to the caller in
 * place of the exception.
 */
package com.elnolin.eatery.print.provider.impl;

import com.elnolin.eatery.print.provider.IPrintDataProvider;
import com.elnolin.eatery.print.vo.PrintVO;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrintDataProviderInvocationHandler implements InvocationHandler {

    private static final Logger                         log = LoggerFactory.getLogger(DefaultDataProviderFactory.class);

    private final IPrintDataProvider<? extends PrintVO> provider;

    private final String                                providerKey;

    /**
     * The map is the one passed in by the creator, so removing the key here changes that shared
     * map.
     */
    private Map<String, DataProviderClassEntry>         providers;

    public PrintDataProviderInvocationHandler(
            Map<String, DataProviderClassEntry> _providers,String _providerKey, IPrintDataProvider<? extends PrintVO> _provider) {
        this.providers = _providers;
        this.provider=_provider;
        this.providerKey=_providerKey;
    }


    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Object result = null;
        try {
            // Method.invoke wraps anything the provider throws in InvocationTargetException;
            // catching Throwable covers that and reflection errors alike.
            result = method.invoke(provider, args);
        } catch (Throwable t) {
            // a failing provider is dropped from the cache so it gets recreated next time
            providers.remove(providerKey);
            log.error("Use PrintDataProvider create vo error!", t);
        }
        return result;
    }

}
