/*
 * Serializable data holder for one advertisement or carousel item. It holds the ad location,
 * business type, string id, deletion flag, read count, rotation position, chart name, supported
 * client type and link target, plus an attached image record. ADEntityDao persists every field
 * except uploadFile, which has no column, and rebuilds objects through the nine-argument
 * constructor.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

public class ADEntity implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized objects
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 广告位置
	 */
	private String adLocation;
	/**
	 * 业务类型
	 */
	private String businessType;
	/**
	 * 主键id
	 */
	private String id;
	/**
	 * 删除标志
	 */
	private int isDeleted;
	/**
	 *  查阅次数
	 */
	private int readCount;
	/**
	 * 轮播位置
	 */
	private int rotationLocation;
	/**
	 * 轮播图名称
	 */
	private String rotationchartName;
	/**
	 * 支持端
	 */
	private String supportType;
	/**
	 *  广告图片表实体
	 */
	private ADImageEntity uploadFile;
	/**
	 * @return the uploadFile
	 */
	public ADImageEntity getUploadFile() {
		return uploadFile;
	}
	/**
	 * ADEntityDao has no column for this field, so objects built by its readEntity come back with
	 * uploadFile null.
	 */
	public void setUploadFile(ADImageEntity uploadFile) {
		this.uploadFile = uploadFile;
	}

	/**
	 * 跳转h5地址
	 */
	private String linkUrl;

	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getAdLocation(){return this.adLocation;}
	public void setAdLocation(String adLocation) {		this.adLocation = adLocation;	}

	public String getBusinessType(){return this.businessType;}
	public void setBusinessType(String businessType){this.businessType = businessType;}

	public String getId(){return this.id;}
	public void setId(String id){this.id = id;}

	public int getIsDeleted(){return this.isDeleted;}
	public void setIsDeleted(int isDeleted){this.isDeleted = isDeleted;}


	public int getReadCount() {
		return readCount;
	}
	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public int getRotationLocation(){return this.rotationLocation;}
	public void setRotationLocation(int rotationLocation){this.rotationLocation = rotationLocation;}

	public String getRotationchartName(){return this.rotationchartName;}
	public void setRotationchartName(String rotationchartName){this.rotationchartName = rotationchartName;}

	public String getSupportType(){return this.supportType;}
	public void setSupportType(String supportType){this.supportType = supportType;}
	/**
	 * Parameter order matches ADEntityDao.readEntity, which passes columns 0 to 8 positionally.
	 * Reordering the parameters would silently swap values read from the database.
	 */
	public ADEntity(String adLocation, String businessType, String id,
					int isDeleted, int readCount, int rotationLocation,
					String rotationchartName, String supportType, String linkUrl) {
		this.adLocation = adLocation;
		this.businessType = businessType;
		this.id = id;
		this.isDeleted = isDeleted;
		this.readCount = readCount;
		this.rotationLocation = rotationLocation;
		this.rotationchartName = rotationchartName;
		this.supportType = supportType;
		this.linkUrl = linkUrl;
	}
	/**
	 * Leaves every field at its default: strings and uploadFile null, ints 0.
	 */
	public ADEntity() {
	}

}
