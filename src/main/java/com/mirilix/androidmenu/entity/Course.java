/*
 * Holds one course definition, filled from a JSON object, from another Course, from explicit
 * values or by setters, and finds courses in the shared list. getCourseByID scans
 * Global.getInstance().courses, so that list must be loaded before any lookup. The JSON
 * constructor reads the key constants declared at the top. All fields are boxed and may be null,
 * and only getNoOfChoice replaces null with a default.
 */
package com.mirilix.androidmenu.entity;

import java.util.List;

import org.json.JSONObject;

public class Course {
	public static final String ID = "ID";
	public static final String NAME = "Name";
	public static final String ALTERNATENAME = "AlternateName";
	public static final String NOOFCHOICE = "NoOfChoice";
	public static final String MINCHOICE = "MinChoice";
	public static final String MAXCHOICE = "MaxChoice";
	public static final String DEPENDOTHERCOURSE = "DependOtherCourse";
	public static final String NOTSHOW = "NotShow";
	public static final String INCLUDEPLEASESELECT = "IncludePleaseSelect";
	public static final String DELIND = "DelInd";
	public static final String RESTAURANTID = "RestaurantID";
	public static final String SETMEALID = "SetMealID";
	/**
	 * Unlike the other keys this one is lower case; JSONObject lookups are case-sensitive, so it
	 * must match the payload exactly.
	 */
	public static final String SEQUENCE = "sequence";

	private Integer iD;
	private String name;
	private Integer noOfChoice;
	private Integer minChoice;
	private Integer maxChoice;
	private Integer dependOtherCourse;
	private Boolean notShow;
	private Integer includePleaseSelect;
	private Integer delInd;
	private Integer restaurantID;
	private Integer setMealID;
	private Integer sequence;
	private String alternateName;

	/**
	 * Linear scan that returns the first course whose ID and set meal ID both match, or null if
	 * none does. Courses with a null ID or set meal ID are skipped rather than compared. Both
	 * arguments are unboxed with intValue, so passing null throws NullPointerException, as does a
	 * courses list that was never assigned. For example, id 3 with setMealID 7 skips a course with
	 * ID 3 and set meal 8.
	 */
	public static Course getCourseByID(Integer id, Integer setMealID) {
		List<Course> courses = Global.getInstance().courses;
		for (Course course : courses) {
			if (course.iD != null && course.setMealID != null
					&& course.iD.intValue() == id.intValue()
					&& course.setMealID.intValue() == setMealID.intValue()) {
				return course;
			}
		}

		return null;
	}

	public Course() {
		super();
	}

	/**
	 * Copies every field reference, so the copy starts equal to the source. The values are
	 * Integer, Boolean and String, which are immutable, so later setter calls on either object do
	 * not affect the other.
	 */
	public Course(Course course) {
		super();
		this.iD = course.iD;
		this.name = course.name;
		this.alternateName = course.alternateName;
		this.noOfChoice = course.noOfChoice;
		this.minChoice = course.minChoice;
		this.maxChoice = course.maxChoice;
		this.dependOtherCourse = course.dependOtherCourse;
		this.notShow = course.notShow;
		this.includePleaseSelect = course.includePleaseSelect;
		this.delInd = course.delInd;
		this.restaurantID = course.restaurantID;
		this.setMealID = course.setMealID;
		this.sequence = course.sequence;
	}

	/**
	 * The parameters follow a different order from the field declarations: alternateName comes
	 * third, right after name.
	 */
	public Course(Integer iD, String name, String alternateName,
			Integer noOfChoice, Integer minChoice, Integer maxChoice,
			Integer dependOtherCourse, Boolean notShow,
			Integer includePleaseSelect, Integer delInd, Integer restaurantID,
			Integer setMealID, Integer sequence) {
		super();
		this.iD = iD;
		this.name = name;
		this.alternateName = alternateName;
		this.noOfChoice = noOfChoice;
		this.minChoice = minChoice;
		this.maxChoice = maxChoice;
		this.dependOtherCourse = dependOtherCourse;
		this.notShow = notShow;
		this.includePleaseSelect = includePleaseSelect;
		this.delInd = delInd;
		this.restaurantID = restaurantID;
		this.setMealID = setMealID;
		this.sequence = sequence;
	}

	/**
	 * Keys are read in order. The alternate name may be absent (null). Any other missing or
	 * mistyped key throws and skips every later assignment, so those fields stay null. The
	 * exception is only printed, so the object is still built.
	 */
	public Course(JSONObject jsonObj) {
		try {
			iD = jsonObj.getInt(ID);
			name = jsonObj.getString(NAME);
			alternateName = jsonObj.optString(ALTERNATENAME, null);
			noOfChoice = jsonObj.getInt(NOOFCHOICE);
			minChoice = jsonObj.getInt(MINCHOICE);
			maxChoice = jsonObj.getInt(MAXCHOICE);
			dependOtherCourse = jsonObj.getInt(DEPENDOTHERCOURSE);
			// getBoolean accepts a JSON boolean or the strings true and false in any case;
			// anything else throws and leaves the remaining fields null.
			notShow = jsonObj.getBoolean(NOTSHOW);
			includePleaseSelect = jsonObj.getInt(INCLUDEPLEASESELECT);
			delInd = jsonObj.getInt(DELIND);
			restaurantID = jsonObj.getInt(RESTAURANTID);
			setMealID = jsonObj.getInt(SETMEALID);
			sequence = jsonObj.getInt(SEQUENCE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String getAlternateName() {
		return alternateName;
	}

	public Integer getDelInd() {
		return delInd;
	}

	public Integer getDependOtherCourse() {
		return dependOtherCourse;
	}

	public Integer getID() {
		return iD;
	}

	public Integer getIncludePleaseSelect() {
		return includePleaseSelect;
	}

	public Integer getMaxChoice() {
		return maxChoice;
	}

	public Integer getMinChoice() {
		return minChoice;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns 0 instead of null, which is what a failed JSON read at or before this key leaves
	 * behind, so callers can unbox and compare the result without a null check.
	 */
	public Integer getNoOfChoice() {
		if (noOfChoice == null) {
			return 0;
		} else
			return noOfChoice;
	}

	public Boolean getNotShow() {
		return notShow;
	}

	public Integer getRestaurantID() {
		return restaurantID;
	}

	public Integer getSequence() {
		return sequence;
	}

	public Integer getSetMealID() {
		return setMealID;
	}

	public void setAlternateName(String alternateName) {
		this.alternateName = alternateName;
	}

	public void setDelind(Integer delInd) {
		this.delInd = delInd;
	}

	public void setDependOtherCourse(Integer dependOtherCourse) {
		this.dependOtherCourse = dependOtherCourse;
	}

	public void setID(Integer iD) {
		this.iD = iD;
	}

	public void setIncludePleaseSelect(Integer includePleaseSelect) {
		this.includePleaseSelect = includePleaseSelect;
	}

	public void setMaxChoice(Integer maxChoice) {
		this.maxChoice = maxChoice;
	}

	public void setMinChoice(Integer minChoice) {
		this.minChoice = minChoice;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNoOfChoice(Integer noOfChoice) {
		this.noOfChoice = noOfChoice;
	}

	public void setNotShow(Boolean notShow) {
		this.notShow = notShow;
	}

	public void setRestaurantID(Integer restaurantID) {
		this.restaurantID = restaurantID;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public void setSetMealID(Integer setMealID) {
		this.setMealID = setMealID;
	}
}
