/*
 * Base link of a conversion chain: each link wraps the next one it was built with, and that
 * wrapped link runs first, so the outermost link's own step runs last.
 */
package com.elnolin.embed.print.template.convert;

/**
 * 抽象链
 */
public abstract class AbstractTemplateChain implements ITemplateChain{

	private ITemplateChain nextChain;
	
	public AbstractTemplateChain(){
		
	}
	
	public AbstractTemplateChain(ITemplateChain nextChain){
		this.nextChain=nextChain;
	}
	
	@Override
	public String process(String source) {
		if(nextChain!=null){
			source=nextChain.process(source);
		}
		return doProcess(preProcess(source));
	}

	/**
	 * Hook run on the wrapped link's result before doProcess; by default it returns the text
	 * unchanged.
	 */
	protected String preProcess(String source){
		return source;
	}
	
	protected abstract String doProcess(String source);

}
