/*
 * Outcome of a merge: a success flag fixed at construction and a result id that setResultMergeId
 * can replace and that both getResultMergeId and getChangeId return.
 */
package com.elnolin.eatery.server.vo;

public class MergeResult {

	private boolean success;
	
	private String resultMergeId;
	
	public MergeResult(boolean success, String uniqueId){
		this.success = success;
		this.resultMergeId = uniqueId;
	}

	public String getResultMergeId() {
		return resultMergeId;
	}

	public void setResultMergeId(String resultMergeId) {
		this.resultMergeId = resultMergeId;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getChangeId(){
		return resultMergeId;
	}
}
