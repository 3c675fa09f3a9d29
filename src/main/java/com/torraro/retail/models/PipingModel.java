/*
 * Holds the piping state of one question: whether it is selected, its answer id, and horizontal
 * and vertical question ids and selection flags. The is-selected checks treat only the exact
 * string "1" as true.
 */
package com.torraro.retail.models;

import android.text.TextUtils;

public class PipingModel {
	private String questionid;
	private String is_selected;
	/**
	 * The h/v fields start as "", and no method here assigns them afterwards.
	 */
	private String hquestionid = "";
	private String his_selected = "";
	/**
	 * No initializer, so it is null unless the constructor is given a value.
	 */
	private String hanswerid;
	private String vquestionid = "";
	private String vis_selected = "";
	private String hhanswerid = "";
	private String vhanswerid = "";

	/**
	 * Sets only questionid, is_selected and hanswerid; all h/v values keep their "" defaults.
	 */
	public PipingModel(String questionid, String is_selected, String hanswerid) {
		this.questionid = questionid;
		this.is_selected = is_selected;
		this.hanswerid = hanswerid;
	}

	public String getHhanswerid() {
		return hhanswerid;
	}

	public String getVhanswerid() {
		return vhanswerid;
	}

	public String getHanswerid() {
		return hanswerid;
	}

	public String getQuestionid() {
		return questionid;
	}

	public void setQuestionid(String questionid) {
		this.questionid = questionid;
	}

	/**
	 * TextUtils.isEmpty covers both null and "", so null, "", "0" and "1 " all give false, and
	 * only "1" gives true.
	 */
	public boolean isSelected() {
		return !TextUtils.isEmpty(is_selected) && is_selected.equals("1");
	}

	public boolean isHSelected() {
		return !TextUtils.isEmpty(his_selected) && his_selected.equals("1");
	}

	public boolean isVSelected() {
		return !TextUtils.isEmpty(vis_selected) && vis_selected.equals("1");
	}

	public void setIs_selected(String is_selected) {
		this.is_selected = is_selected;
	}

	/**
	 * Turns null into "", so callers can compare without a null check.
	 */
	public String getHquestionid() {
		return hquestionid == null ? "" : hquestionid;
	}

	public String getHis_selected() {
		return his_selected;
	}

	public String getVquestionid() {
		return vquestionid == null ? "" : vquestionid;
	}

	public String getVis_selected() {
		return vis_selected;
	}
}
