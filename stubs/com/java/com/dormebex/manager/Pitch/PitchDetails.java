// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Pitch;

public class PitchDetails implements java.io.Serializable {

	private String pitchid;
	private String receiverid;
	private String receivername;
	private String packagename;
	private String status;
	private Integer percentcomplete;
	private String errorcodeStr;

	public String getPitchid() {
		return pitchid;
	}

	public void setPitchid(String pitchid) {
		this.pitchid = pitchid;
	}

	public String getReceiverid() {
		return receiverid;
	}

	public void setReceiverid(String receiverid) {
		this.receiverid = receiverid;
	}

	public String getReceivername() {
		return receivername;
	}

	public void setReceivername(String receivername) {
		this.receivername = receivername;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getPercentcomplete() {
		return percentcomplete;
	}

	public void setPercentcomplete(Integer percentcomplete) {
		this.percentcomplete = percentcomplete;
	}

	public String getErrorcodeStr() {
		return errorcodeStr;
	}

	public void setErrorcodeStr(String errorcodeStr) {
		this.errorcodeStr = errorcodeStr;
	}
}
