/*
 * Plain data holder for one card, filled by its creator and read by RecyclerViewAdapter.
 * Serializable covers the texts, codes and open state, but not the flag images.
 */
package com.cydatra.englishconversation.talkandtranslate.models;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * One translation card: both texts, both language names and codes, their flags, and whether the
 * card's controls are open.
 */
public class ModelClass implements Serializable {

    private String translationFrom;
    private String translationTo;
    private String languageFrom;
    private String languageTo;
    /**
     * The codes are in the form Languages.getCode gives them; languageFrom and languageTo hold the
     * display names.
     */
    private String inputLangCode;
    private String outputLangCode;
    /**
     * Drawable is not Serializable, so both flags are transient. After deserialization they are
     * null and must be set again before binding, or the card shows no flags.
     */
    private transient Drawable inputDrawable;
    private transient Drawable outputDrawable;
    /**
     * True while the card's controls are open. The adapter flips it on a language-row tap and
     * reads it on every bind, and a new card starts closed.
     */
    private boolean state;

    public String getTranslationFrom() {
        return translationFrom;
    }

    public void setTranslationFrom(String translationFrom) {
        this.translationFrom = translationFrom;
    }

    public String getTranslationTo() {
        return translationTo;
    }

    public void setTranslationTo(String translationTo) {
        this.translationTo = translationTo;
    }

    public String getLanguageFrom() {
        return languageFrom;
    }

    public void setLanguageFrom(String languageFrom) {
        this.languageFrom = languageFrom;
    }

    public String getLanguageTo() {
        return languageTo;
    }

    public void setLanguageTo(String languageTo) {
        this.languageTo = languageTo;
    }

    public String getInputLangCode() {
        return inputLangCode;
    }

    public void setInputLangCode(String inputLangCode) {
        this.inputLangCode = inputLangCode;
    }

    public String getOutputLangCode() {
        return outputLangCode;
    }

    public void setOutputLangCode(String outputLangCode) {
        this.outputLangCode = outputLangCode;
    }

    public Drawable getInputDrawable() {
        return inputDrawable;
    }

    public void setInputDrawable(Drawable inputDrawable) {
        this.inputDrawable = inputDrawable;
    }

    public Drawable getOutputDrawable() {
        return outputDrawable;
    }

    public void setOutputDrawable(Drawable outputDrawable) {
        this.outputDrawable = outputDrawable;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
