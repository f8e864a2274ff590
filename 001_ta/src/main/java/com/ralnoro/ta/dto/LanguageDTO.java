package com.ralnoro.ta.dto;

/**
 * A language: its name as the server knows it (raw value) and its label.
 */
public class LanguageDTO {

    private String label;
    private String rawValue;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getRawValue() {
        return rawValue;
    }

    public void setRawValue(String rawValue) {
        this.rawValue = rawValue;
    }
}
