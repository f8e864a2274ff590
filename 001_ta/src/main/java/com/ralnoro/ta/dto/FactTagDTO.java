package com.ralnoro.ta.dto;

/**
 * A fact matched in a token: the name of the concept and the text it matched.
 */
public class FactTagDTO {

    private String name;
    private String matchedText;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMatchedText() {
        return matchedText;
    }

    public void setMatchedText(String matchedText) {
        this.matchedText = matchedText;
    }
}
