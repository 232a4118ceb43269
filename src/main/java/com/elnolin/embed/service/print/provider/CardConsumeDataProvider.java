/*
 * Adds a stored-value card consumption VO to the print template under the key "cardConsume". This
 * happens inside the base class's write, after the common title, shop, shop detail and print user
 * entries have been put. Without the argument constructor or setCardConsume, the value put is
 * null.
 */
package com.elnolin.embed.service.print.provider;

import com.elnolin.embed.print.template.PrintBuilder;
import com.elnolin.embed.service.print.vo.CardConsume;

/**
 * 储值卡消费小票数据提供者
 *
 */
public class CardConsumeDataProvider extends AbstractPrintDataProvider {

    private static final long serialVersionUID = 1L;

    /**
     * 储值卡消费VO
     */
    private CardConsume cardConsume;

    /**
     * 无参构造器
     */
    public CardConsumeDataProvider() {
    }

    /**
     * 含参构造器
     *
     * @param cardConsume 储值卡消费VO
     */
    public CardConsumeDataProvider(CardConsume cardConsume) {
        this.cardConsume = cardConsume;
    }

    /**
     * @return the cardConsume
     */
    public CardConsume getCardConsume() {
        return cardConsume;
    }

    /**
     * @param cardConsume the cardConsume to set
     */
    public void setCardConsume(CardConsume cardConsume) {
        this.cardConsume = cardConsume;
    }

    @Override
    void doWrite(PrintBuilder printBuilder) {
        printBuilder.put("cardConsume", cardConsume);
    }

}
