package com.ralnoro.ta.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of a tested text: plain text, or a span a rule matched (with the facts it matched).
 */
public class TokenDTO {

    public enum Type {
        TEXT, HIGHLIGHT, FACT
    }

    private String text;
    private String originalText;
    private Type type;
    private List<FactTagDTO> factTags = new ArrayList<FactTagDTO>();

    public TokenDTO(Type type, String text) {
        this.type = type;
        this.text = text;
        this.originalText = text;
    }

    public String getText() {
        return text;
    }

    public String getOriginalText() {
        return originalText;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public List<FactTagDTO> getFactTags() {
        return factTags;
    }
}
