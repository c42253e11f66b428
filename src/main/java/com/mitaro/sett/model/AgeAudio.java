/*
 * Plain holder for an age group header: a string id and a display name, set in the constructor and
 * changeable through setters.
 */
package com.mitaro.sett.model;

/**
 * 年龄分组(分组头)
 */
public class AgeAudio {

	/** 年龄分组id **/
	String ageTypeId;
	/** 年龄分组名称 **/
	String ageTypeName;

	public AgeAudio(String ageTypeId, String ageTypeName) {
		super();
		this.ageTypeId = ageTypeId;
		this.ageTypeName = ageTypeName;
	}

	public String getAgeTypeId() {
		return ageTypeId;
	}

	public void setAgeTypeId(String ageTypeId) {
		this.ageTypeId = ageTypeId;
	}

	public String getAgeTypeName() {
		return ageTypeName;
	}

	public void setAgeTypeName(String ageTypeName) {
		this.ageTypeName = ageTypeName;
	}

}
