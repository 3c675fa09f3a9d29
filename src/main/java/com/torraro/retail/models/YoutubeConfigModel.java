package com.torraro.retail.models;

import java.io.Serializable;

/**
 * Settings of the YouTube player kept in DataSingletonHelper; no field of it is read yet.
 */
public class YoutubeConfigModel implements Serializable {
}
