// Stand-in for a class of the manager's web-service client that this source does not hold, with just what 002_com calls.
package com.dormebex.manager.Package;

public class PendingUploadValues implements java.io.Serializable {

	private String fileid;
	private long size;
	private Long timeremaining;
	private Integer percentcomplete;
	private String status;
	private String pitcherIp;

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public Long getTimeremaining() {
		return timeremaining;
	}

	public void setTimeremaining(Long timeremaining) {
		this.timeremaining = timeremaining;
	}

	public Integer getPercentcomplete() {
		return percentcomplete;
	}

	public void setPercentcomplete(Integer percentcomplete) {
		this.percentcomplete = percentcomplete;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPitcherIp() {
		return pitcherIp;
	}

	public void setPitcherIp(String pitcherIp) {
		this.pitcherIp = pitcherIp;
	}
}
