/*
 * Contract for serializable objects that write their content to a PrintBuilder.
 */
package com.elnolin.embed.service.print.vo;

import com.elnolin.embed.print.template.PrintBuilder;

import java.io.Serializable;

public interface IPrintDataProvider extends Serializable {

    void write(PrintBuilder builder);

}
