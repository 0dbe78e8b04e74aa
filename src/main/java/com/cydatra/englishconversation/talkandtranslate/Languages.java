package com.cydatra.englishconversation.talkandtranslate;

/**
 * One language of the spinners: its display name and the code that translation requests, speech
 * recognition and text to speech take.
 */
public class Languages {

    private final String name;
    private final String code;

    public Languages(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
