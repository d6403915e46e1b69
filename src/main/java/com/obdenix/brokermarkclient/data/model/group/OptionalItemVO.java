/*
 * Serializable base item with a boxed id, display names, an avatar string, int type, status and
 * created values, and sector fields, all reached through getters and setters. CustomerEntity
 * extends it.
 */
package com.obdenix.brokermarkclient.data.model.group;

import java.io.Serializable;

/**
 * 页面右边所显示的内容
 * 	"data" : {
 *			"code" : "SI",
 *			"type" : 1,
 *			"name" : "上证指数 "
 *		}
 *
 */
public class OptionalItemVO implements Serializable {
	/**
	 * A fixed serial version keeps previously serialized instances readable as long as this value
	 * stays the same.
	 */
	private static final long serialVersionUID = 7404247985924635594L;

	/**
	 * A boxed Long, so it can be null, and is null after the no-arg constructor.
	 */
	protected Long id;
	protected String mainName;//股票名称，区号+自选组名
	protected String subMain;//股票代码 ,预留
	/**
	 * The only String field with a default; the other strings start null.
	 */
	protected String avatar = "";
	protected int type;
	protected int status;
	protected int created;
	protected int sectorcode;//板块请求code
	protected String sectorName;//板块名称

	public OptionalItemVO() {

	}

	public OptionalItemVO(Long id) {
		this.id = id;
	}

	/**
	 * Takes status before type. It leaves created, sectorcode and sectorName at 0 or null.
	 */
	public OptionalItemVO(Long id, String mainName, String subMain,
						  String avatar, int status, int type) {
		this.id = id;
		this.mainName = mainName;
		this.subMain = subMain;
		this.avatar = avatar;
		this.status = status;
		this.type = type;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMainName() {
		return mainName;
	}

	public void setMainName(String mainName) {
		this.mainName = mainName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSubMain() {
		return subMain;
	}

	public void setSubMain(String subMain) {
		this.subMain = subMain;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSectorcode() {
		return sectorcode;
	}

	public void setSectorcode(int sectorcode) {
		this.sectorcode = sectorcode;
	}

	public String getSectorName() {
		return sectorName;
	}

	public void setSectorName(String sectorName) {
		this.sectorName = sectorName;
	}

}
