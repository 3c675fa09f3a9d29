/*
 * Holds one option of a ranking question with the rank the user gave it. The screen sets id, name
 * and rank, and reads them back through the getters.
 */
package com.torraro.retail.models;

import java.io.Serializable;

/**
 * One ranked option of a ranking question: the option id, its text, its image and the rank given
 * (as text, "1" for the top).
 */
public class ItemOptionRankModel implements Serializable {
    private String id;
    private String name;
    private String rank;
    /**
     * imageContent is public and has no setter, so it is filled by direct assignment or
     * deserialization.
     */
    public String imageContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getImageContent() {
        return imageContent;
    }
}
