package com.torraro.retail.models;

import java.io.Serializable;

/**
 * One meta entry attached to an answer, matched by field name.
 */
public class MetaContentModel implements Serializable {
	public String id;  // meta name
	public String name;  // tên meta content , nếu có
	public String text;  // nội dung meta content
}
