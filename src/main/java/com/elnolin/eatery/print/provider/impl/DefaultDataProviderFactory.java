/*
 * Builds print data providers for a ChangeType by instantiating the default provider class that
 * the ChangeType names, and reports the provider interface type registered for that ChangeType.
 */
package com.elnolin.eatery.print.provider.impl;

import com.elnolin.eatery.print.impl.ChangeType;
import com.elnolin.eatery.print.provider.IDataProviderFactory;
import com.elnolin.eatery.print.provider.IPrintDataProvider;
import com.elnolin.eatery.print.vo.PrintVO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultDataProviderFactory implements IDataProviderFactory {

    private static final Logger logger = LoggerFactory.getLogger(DefaultDataProviderFactory.class);

    /**
     * Calls the class's no-argument constructor by reflection; returns null when the ChangeType
     * names no default class, or when instantiation fails, after logging the exception.
     */
    @Override
    public final IPrintDataProvider<? extends PrintVO> create(ChangeType type) {
        Class<? extends IPrintDataProvider<? extends PrintVO>> providerClass = type.getDefaultProvider();
        if (providerClass != null)
        {
            try
            {
                return providerClass.newInstance();
            }
            catch (InstantiationException e)
            {
            	logger.error(e.getMessage(), e);
                return null;
            }
            catch (IllegalAccessException e) {
            	logger.error(e.getMessage(), e);
                return null;
            }
        }
        return null;
    }

    /**
     * The returned type is what DynamicDataProviderMonitor uses as the interface of the proxy it
     * wraps around compiled providers.
     */
    @Override
    public final Class<? extends IPrintDataProvider<? extends PrintVO>> getProviderClass(ChangeType type) {
        return type.getProviderType();
    }

}
