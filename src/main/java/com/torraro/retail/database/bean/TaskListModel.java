/*
 * Serializable description of one task shown in a task list; every text field starts as an empty
 * string except repeat, which starts null.
 */
package com.torraro.retail.database.bean;

import java.io.Serializable;

public class TaskListModel implements Serializable {

	public String panelistid = "";
	public String taskname = "";
	public String taskdescription = "";
	public String taskimage = "";
	public String taskcompleted = "";
	public String surveyid = "";
	public String delivery_type = "";
	public String verificationtype = "";
	public String createdate = "";
	public String questions = "";
	public String brief = "";
	public String repeat;

}
